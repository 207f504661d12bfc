/*
 * Wraps a flow of nullable indexes and passes only the non-null ones downstream, so collectors
 * never see null.
 */
package com.norleren.app.ui.composable.search.unified

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NonNullFilterFlow(
    private val flow: Flow<Int?>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect { value ->
            if (value != null) collector.emit(value)
        }
    }
}
