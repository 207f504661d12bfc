/*
 * Forwards only the Int from each upstream pair, in order, with one emission per pair.
 */
package com.norleren.app.ui.composable.category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryIndexMapFlow(
    private val source: Flow<Pair<Int, *>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { (idx, _) -> collector.emit(idx) }
    }
}
