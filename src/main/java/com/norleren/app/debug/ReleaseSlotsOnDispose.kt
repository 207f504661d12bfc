/*
 * Releases both slots' tiles when the DisposableEffect that returns this result is disposed.
 */
package com.norleren.app.debug

import androidx.compose.runtime.DisposableEffectResult

internal class ReleaseSlotsOnDispose(
    private val slot1: PocTileSlot,
    private val slot2: PocTileSlot,
) : DisposableEffectResult {
    override fun dispose() {
        slot1.releaseTile()
        slot2.releaseTile()
    }
}
