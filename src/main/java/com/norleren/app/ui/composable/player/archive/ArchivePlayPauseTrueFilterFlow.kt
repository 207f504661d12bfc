/*
 * Filters a Boolean flow down to its true values, collecting the upstream once for each collect
 * call.
 */
package com.norleren.app.ui.composable.player.archive

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArchivePlayPauseTrueFilterFlow(
    private val thisUnsafeTransformInlined: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // False values never reach the downstream collector.
        thisUnsafeTransformInlined.collect(ArchivePlayPauseTrueFilterCollector(collector))
    }
}
