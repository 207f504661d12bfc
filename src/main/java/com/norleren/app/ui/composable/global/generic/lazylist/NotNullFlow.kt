/*
 * Turns a flow of nullable Ints into a flow of Ints by collecting upstream through a null-skipping
 * collector.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotNullFlow(private val flow: Flow<Int?>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(NotNullCollector(collector))
    }
}
