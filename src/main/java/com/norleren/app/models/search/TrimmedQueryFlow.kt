package com.norleren.app.models.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `map` over the raw query stream that strips surrounding whitespace from each
 * emitted query.
 */
internal class TrimmedQueryFlow(
    private val source: Flow<String>,
) : Flow<String> {
    override suspend fun collect(flowCollector: FlowCollector<String>) {
        // A whitespace-only query becomes an empty string. Duplicates are not dropped.
        source.collect { flowCollector.emit(it.trim()) }
    }
}
