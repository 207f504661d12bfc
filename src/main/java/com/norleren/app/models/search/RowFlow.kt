/*
 * Maps search inputs to paging data, switching to each new input and cancelling the flow built for
 * the previous one.
 */
package com.norleren.app.models.search

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal fun rowFlow(
    model: UnifiedSearchViewModel,
    inputs: Flow<UnifiedSearchViewModel.SearchInputs?>,
    build: (UnifiedSearchViewModel.SearchInputs) -> Flow<PagingData<*>>?,
): Flow<PagingData<*>> = inputs.flatMapLatest { input ->
    if (input == null) {
        flowOf(model.emptyPagingData<Any>())
    } else {
        // A build that returns null also falls back to empty paging data.
        build(input) ?: flowOf(model.emptyPagingData<Any>())
    }
}
