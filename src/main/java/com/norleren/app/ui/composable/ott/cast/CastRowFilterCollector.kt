package com.norleren.app.ui.composable.ott.cast

import kotlinx.coroutines.flow.FlowCollector

// FlowCollector that only forwards non-null Int values to the downstream collector
class CastRowFilterCollector(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Nulls are dropped, so downstream only ever sees non-null indices.
        if (value != null) downstream.emit(value)
    }
}
