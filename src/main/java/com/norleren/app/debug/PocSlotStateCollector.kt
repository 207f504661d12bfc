/*
 * Logs each player state it collects at info level, tagged with the slot label.
 */
package com.norleren.app.debug

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.PlayerState
import kotlinx.coroutines.flow.FlowCollector

internal class PocSlotStateCollector(
    private val log: Logger,
    private val slot: PocTileSlot,
) : FlowCollector<PlayerState> {
    override suspend fun emit(state: PlayerState) {
        // Only the state's class name is logged, not any data the state holds.
        log.i { "${slot.label} state=${state::class.simpleName}" }
    }
}
