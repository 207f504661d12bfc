package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Fallback for any frame the client doesn't recognise; [raw] holds the frame text. */
@Serializable
@SerialName("unknown")
data class WsUnknownMessage(
    val type: WsType = WsType.UNKNOWN,
    val raw: String,
) : WsMessage()
