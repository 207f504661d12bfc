package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/** Type of a pairing WebSocket message, as named on the wire. */
@Serializable
enum class WsType {
    @SerialName("welcome") WELCOME,
    @SerialName("expired") EXPIRED,
    @SerialName("pairing-handshake") PAIRING_HANDSHAKE,
    @SerialName("pairing-abort") PAIRING_ABORT,
    @SerialName("ws-device-response") DEVICE_RESPONSE,
    @SerialName("unknown") UNKNOWN,
}
