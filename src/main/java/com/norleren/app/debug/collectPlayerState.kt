/*
 * Suspends while collecting a tile's player state flow and logs each state's class name for the
 * slot.
 */
package com.norleren.app.debug

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.tile.TilePlayer

@Suppress("FunctionName")
internal suspend fun collectPlayerState(
    tile: TilePlayer,
    log: Logger,
    slot: PocTileSlot,
) {
    tile.playerState.collect(PocSlotStateCollector(log, slot))
}
