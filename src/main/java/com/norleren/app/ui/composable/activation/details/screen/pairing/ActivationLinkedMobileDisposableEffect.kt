/*
 * Adapts a pairing claim view model into a Compose disposable effect result, so leaving the
 * composition calls the model's onCleared.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing

import androidx.compose.runtime.DisposableEffectResult

import com.norleren.app.models.activation.pairing.claim.ActivationPairingClaimViewModel

internal class ActivationLinkedMobileDisposableEffect(
    private val model: ActivationPairingClaimViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        model.onCleared()
    }
}
