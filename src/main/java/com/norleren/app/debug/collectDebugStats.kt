/*
 * Suspends while collecting a tile's debug stats flow and logs each non-empty string for the slot.
 */
package com.norleren.app.debug

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.tile.TilePlayer

@Suppress("FunctionName")
internal suspend fun collectDebugStats(
    tile: TilePlayer,
    log: Logger,
    slot: PocTileSlot,
) {
    // Returns only when the flow completes or the calling coroutine is cancelled.
    tile.debugStats.collect(PocSlotStatsCollector(log, slot))
}
