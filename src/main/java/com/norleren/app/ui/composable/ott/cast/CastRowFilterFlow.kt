package com.norleren.app.ui.composable.ott.cast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow wrapper that filters out null values
class CastRowFilterFlow(private val upstream: Flow<Int?>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Every collect re-collects upstream through a fresh null-dropping wrapper.
        upstream.collect(CastRowFilterCollector(collector))
    }
}
