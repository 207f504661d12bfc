/*
 * Writes each playback error it collects to the logger, prefixed with the slot label.
 */
package com.norleren.app.debug

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.error.PlaybackError
import kotlinx.coroutines.flow.FlowCollector

internal class PocSlotErrorCollector(
    private val log: Logger,
    private val slot: PocTileSlot,
) : FlowCollector<PlaybackError> {
    override suspend fun emit(e: PlaybackError) {
        // Logged at error level, with both the canonical and the native code.
        log.e {
            "${slot.label} ERROR ${e.canonicalCode} native=${e.nativeCode}"
        }
    }
}
