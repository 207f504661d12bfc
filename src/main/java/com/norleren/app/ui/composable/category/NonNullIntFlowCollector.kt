package com.norleren.app.ui.composable.category

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a value to [downstream] only if it is not null.
 */
class NonNullIntFlowCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Nulls are skipped silently. Zero is a real value and is still forwarded.
        if (value != null) downstream.emit(value)
    }
}
