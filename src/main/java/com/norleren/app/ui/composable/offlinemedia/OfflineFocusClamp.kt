/*
 * For each emitted Int, asks clampOfflineFocusIndex for a new index from the current focused index
 * and that value, and moves focus only when one is returned.
 */
package com.norleren.app.ui.composable.offlinemedia

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.offlinemedia.clampOfflineFocusIndex
import kotlinx.coroutines.flow.FlowCollector

private class OfflineFocusClamp(
    private val focusInterfaceImpl: FocusInterfaceImpl<Unit>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val current = focusInterfaceImpl.focusedIndex.value
        clampOfflineFocusIndex(current, value)?.let { clamped ->
            focusInterfaceImpl.updateFocusStateMinimal(clamped, Unit)
        }
    }
}
