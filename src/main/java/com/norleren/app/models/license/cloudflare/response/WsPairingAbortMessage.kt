package com.norleren.app.models.license.cloudflare.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pairing abort message.
 *
 * Wire format:
 * ```json
 * { "type": "pairing-abort", "reason": string }
 * ```
 *
 * @property reason Cancellation reason. Null when the field is omitted.
 */
@Serializable
@SerialName("pairing-abort")
data class WsPairingAbortMessage(
    val type: WsType = WsType.PAIRING_ABORT,
    val reason: String? = null,
    ) : WsMessage()
