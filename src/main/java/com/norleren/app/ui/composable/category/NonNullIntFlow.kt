package com.norleren.app.ui.composable.category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the non-null values of [upstream].
 */
class NonNullIntFlow(
    private val upstream: Flow<Int?>
) : Flow<Int> {
    /**
     * Every collect starts a fresh collection of upstream. Nulls are dropped, so a collector may
     * receive nothing.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(NonNullIntFlowCollector(collector))
    }
}
