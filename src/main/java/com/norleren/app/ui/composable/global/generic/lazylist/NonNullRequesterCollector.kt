/*
 * Wraps a collector so null requesters are dropped and only non-null ones reach the downstream
 * collector, in arrival order.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.FlowCollector

internal class NonNullRequesterCollector(
    private val downstream: FlowCollector<FocusRequester>,
) : FlowCollector<FocusRequester?> {

    override suspend fun emit(value: FocusRequester?) {
        if (value != null) {
            downstream.emit(value)
        }
    }
}
