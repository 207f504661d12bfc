package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Notification that the session has expired.
 */
@Serializable
@SerialName("expired")
data class WsExpiredMessage(
    val type: WsType = WsType.EXPIRED,

    /** Expiration reason code */
    val code: String,

    /** Timestamp */
    val ts: Long
) : WsMessage()
