package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.Serializable

/**
 *  Sealed base class for all WebSocket messages.
 */
@Serializable
sealed class WsMessage
