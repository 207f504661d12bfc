/*
 * Serializable pairing confirmation body; only code is required, and phase defaults to CONFIRM.
 */
package com.norleren.app.models.license.cloudflare.request

import kotlinx.serialization.Serializable

/**
 * Private properties still serialize, but other Kotlin code cannot read them.
 */
@Serializable
data class PairingConfirmationRequest(
    private val code: String,
    private val subKey: String? = null,
    private val phase: PairingPhase = PairingPhase.CONFIRM,
    private val confirmerPubKey: String? = null,
    private val encryptedConfig: String? = null,
)
