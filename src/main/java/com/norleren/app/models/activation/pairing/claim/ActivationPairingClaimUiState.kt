/*
 * Represents the pairing-claim state as one of six variants: Connecting, WaitingCode with a code,
 * QR token and expiry timing, DisplayingSas, Paired carrying a subKey and LicenseVerdictResponse,
 * Expired, which keeps its code, and Error with a message.
 */
package com.norleren.app.models.activation.pairing.claim

import com.norleren.app.models.license.v2.LicenseVerdictResponse
import kotlin.time.Duration

sealed class ActivationPairingClaimUiState {
    data object Connecting : ActivationPairingClaimUiState()

    data class WaitingCode(
        val code: String,
        val qrToken: String,
        val expiresAtMillis: Long,
        val total: Duration,
        val timeLeft: Duration,
    ) : ActivationPairingClaimUiState()

    data class DisplayingSas(val sas: String) : ActivationPairingClaimUiState()

    data class Paired(
        val subKey: String,
        val deviceResponse: LicenseVerdictResponse,
    ) : ActivationPairingClaimUiState()

    data class Expired(val code: String) : ActivationPairingClaimUiState()
    data class Error(val message: String) : ActivationPairingClaimUiState()
}
