/*
 * Sends focus to the zone item registered under each emitted row index, provided the focus manager
 * currently reports this zone as focused.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class RowZoneFocusCollector(
    private val zone: NewFocusElement,
    private val scope: CoroutineScope
) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        if (MyFocusManager.focusedElement.value != zone) return
        val requester = ZoneItemRequesters.get(zone, index)
        // A null requester is ignored, and any exception thrown by requestFocus is caught.
        if (requester != null) {
            runCatching { requester.requestFocus() }
        }
    }
}
