package com.norleren.app.repository

import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.manager.isError
import com.norleren.app.models.manager.isTerminal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ManagerRepositoryCombinedStateFlow(
    private val flowArray: Array<out Flow<ManagerState>>
) : Flow<Boolean> {

    // Emits true only when at least one state is an error and every state is terminal.
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is emitted until every source flow has emitted at least once; after that, any
        // new state from any source re-evaluates the result.
        kotlinx.coroutines.flow.combine(*flowArray) { states ->
            states.any { it.isError }.let {
                if (it) {
                    states.all { st -> st.isTerminal }
                } else {
                    false
                }
            }
        }.collect(collector)
    }
}
