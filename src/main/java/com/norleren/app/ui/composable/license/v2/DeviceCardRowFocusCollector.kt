/*
 * Turns each emitted index into a focus request on that zone's matching item; indices that have no
 * requester are skipped.
 */
package com.norleren.app.ui.composable.license.v2

import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Moves focus to the requested item, but only while this zone holds focus.
internal class DeviceCardRowFocusCollector(
    private val zone: NewFocusElement,
    private val scope: CoroutineScope,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Indices that arrive while another element holds focus are dropped, not replayed later.
        if (MyFocusManager.focusedElement.value != zone) return
        // Exceptions from requestFocus are caught, so they do not escape emit and end collection.
        ZoneItemRequesters.get(zone, value)?.let { requester ->
            runCatching { requester.requestFocus() }
        }
    }
}
