/*
 * Adapts a collector of non-null values so it can accept nullable ones, forwarding each non-null
 * value downstream.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import kotlinx.coroutines.flow.FlowCollector

/* ---------------------------------------------------------------------------
   3. Flow → filtra i null
--------------------------------------------------------------------------- */
internal class NotNullCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Nulls are dropped without notifying the downstream collector.
        if (value != null) collector.emit(value)
    }
}
