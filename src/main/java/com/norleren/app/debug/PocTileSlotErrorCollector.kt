/*
 * Hands each collected playback error to the slot's own error log rather than a logger.
 */
package com.norleren.app.debug

import com.norleren.app.models.player.error.PlaybackError
import kotlinx.coroutines.flow.FlowCollector

internal class PocTileSlotErrorCollector(
    private val slot: PocTileSlot,
) : FlowCollector<PlaybackError> {
    override suspend fun emit(e: PlaybackError) {
        // The canonical code comes first, then the native code in parentheses, with "?" when the
        // native code is null.
        slot.logError("${e.canonicalCode} (${e.nativeCode ?: "?"})")
    }
}
