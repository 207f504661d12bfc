package com.norleren.app.nav3.route

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.norleren.app.models.activation.pairing.sync.PendingPairingSyncHolder

/**
 * Clears the pending pairing sync on dispose unless it was handed over to the config sync.
 */
internal class PendingSyncDisposable(
    private val pendingSyncHolder: PendingPairingSyncHolder,
    private val handedToConfigSync: MutableState<Boolean>,
) : DisposableEffectResult {
    /**
     * The flag is read at dispose time, so setting it any time before then keeps the pending sync.
     */
    override fun dispose() {
        if (!handedToConfigSync.value) {
            pendingSyncHolder.clear()
        }
    }
}
