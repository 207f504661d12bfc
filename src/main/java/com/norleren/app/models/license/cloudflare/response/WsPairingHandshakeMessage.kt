package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pairing handshake message carrying the confirmer's public key.
 *
 * Wire format:
 * ```json
 * { "type": "pairing-handshake", "confirmerPubKey": string }
 * ```
 */
@Serializable
@SerialName("pairing-handshake")
data class WsPairingHandshakeMessage(
    val type: WsType = WsType.PAIRING_HANDSHAKE,

    /** Public key of the session confirmer. */
    val confirmerPubKey: String,
) : WsMessage()
