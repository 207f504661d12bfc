/*
 * Cancels the hold-seek controller when the Compose disposable effect that returned this result
 * leaves composition.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.runtime.DisposableEffectResult
import com.norleren.app.ui.composable.player.common.various.HoldSeekController

internal class ArchivePlayPauseHoldSeekDisposable(
    private val holdSeek: HoldSeekController,
) : DisposableEffectResult {
    override fun dispose() {
        holdSeek.cancel()
    }
}
