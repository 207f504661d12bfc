/*
 * Requests focus on the zone item registered at each emitted index, acting only while this zone is
 * the focused element.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class FilterZoneFocusCollector(
    private val zone: NewFocusElement,
    private val scope: CoroutineScope
) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        if (MyFocusManager.focusedElement.value != zone) return
        val requester = ZoneItemRequesters.get(zone, index)
        if (requester != null) {
            // A failing focus request is swallowed, so one bad index does not end collection.
            runCatching { requester.requestFocus() }
        }
    }
}
