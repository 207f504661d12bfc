package com.norleren.app.models.license.cloudflare.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/** Step of the pairing confirmation sent by the sharing device. */
@Serializable
enum class PairingPhase {
    @SerialName("handshake") HANDSHAKE,
    @SerialName("confirm") CONFIRM,
    @SerialName("abort") ABORT,
}
