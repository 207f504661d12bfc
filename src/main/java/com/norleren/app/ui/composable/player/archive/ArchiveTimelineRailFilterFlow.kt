/*
 * Turns a flow of nullable Ints into a flow of Ints by wrapping each collector so that upstream
 * nulls are skipped.
 */
package com.norleren.app.ui.composable.player.archive

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArchiveTimelineRailFilterFlow(
    private val upstream: Flow<Int?>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ArchiveTimelineRailFilterCollector(collector))
    }
}
