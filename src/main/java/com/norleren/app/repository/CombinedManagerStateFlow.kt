/*
 * Merges several manager-state flows into one, deriving the general state from the latest value of
 * every source on each collection.
 */
package com.norleren.app.repository

import com.norleren.app.models.manager.ManagerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

private class CombinedManagerStateFlow(
    private val flowArray: Array<Flow<ManagerState>>,
    private val repository: ManagerRepository,
) : Flow<ManagerState> {
    override suspend fun collect(collector: FlowCollector<ManagerState>) {
        // combine emits nothing until every source flow has produced at least one value.
        combine(flowArray.asList()) { states ->
            repository.deriveGeneralState(states.asList())
        }.collect(collector)
    }
}
