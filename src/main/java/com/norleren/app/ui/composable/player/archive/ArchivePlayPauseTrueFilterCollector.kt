package com.norleren.app.ui.composable.player.archive

import kotlinx.coroutines.flow.FlowCollector

/** Forwards only the TRUE elements of the play/pause `Flow<Boolean>`. */
internal class ArchivePlayPauseTrueFilterCollector(
    private val thisUnsafeFlow: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    /**
     * False values are dropped; the downstream collector receives only true.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            thisUnsafeFlow.emit(value)
        }
    }
}
