/*
 * Forwards each non-null value of the wrapped flow in order and skips nulls: 3, null, 5 yields 3,
 * 5.
 */
package com.norleren.app.ui.composable.search.unified

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NonNullRowFlow(
    private val flow: Flow<Int?>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect { value ->
            if (value != null) collector.emit(value)
        }
    }
}
