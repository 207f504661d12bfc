/*
 * Lets a pair through unchanged only when its count is positive and the scrolling flag is false.
 * Downstream therefore acts only once items exist and scrolling has stopped.
 */
package com.norleren.app.ui.composable.category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryPairFilterFlow(
    private val source: Flow<Pair<Int, Boolean>>,
) : Flow<Pair<Int, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, Boolean>>) {
        source.collect { value ->
            val (count, isScrolling) = value
            if (count > 0 && !isScrolling) {
                collector.emit(value)
            }
        }
    }
}
