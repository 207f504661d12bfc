/*
 * Logs each debug stats string it collects at info level, tagged with the slot label.
 */
package com.norleren.app.debug

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class PocSlotStatsCollector(
    private val log: Logger,
    private val slot: PocTileSlot,
) : FlowCollector<String> {
    override suspend fun emit(stats: String) {
        // Empty strings are dropped, so no bare "stats:" lines are written.
        if (stats.isNotEmpty()) log.i { "${slot.label} stats: $stats" }
    }
}
