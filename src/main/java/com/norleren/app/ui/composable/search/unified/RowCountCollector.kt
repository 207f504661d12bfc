/*
 * Reports each new row count to the current callback, then resets focus to index 0 with the seed
 * item when the focused index falls outside the new count.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.runtime.State
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import kotlinx.coroutines.flow.FlowCollector

private class RowCountCollector<T>(
    private val onRowCountChangedState: State<(Int) -> Unit>,
    private val focusInterfaceImpl: FocusInterfaceImpl<T>,
    private val seedItem: T
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val rowCount = value
        onRowCountChangedState.value.invoke(rowCount)
        val focusedIndex = focusInterfaceImpl.focusedIndex.value
        // E.g. count 3 and focused index 3 triggers the reset.
        if (focusedIndex >= rowCount) {
            focusInterfaceImpl.updateFocusStateMinimal(0, seedItem)
        }
    }
}
