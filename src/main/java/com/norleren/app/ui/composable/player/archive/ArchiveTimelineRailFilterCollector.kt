/*
 * Forwards each non-null Int to the downstream collector in arrival order and drops nulls.
 */
package com.norleren.app.ui.composable.player.archive

import kotlinx.coroutines.flow.FlowCollector

class ArchiveTimelineRailFilterCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        value?.let { downstream.emit(it) }
    }
}
