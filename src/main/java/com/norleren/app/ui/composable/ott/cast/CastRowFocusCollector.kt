package com.norleren.app.ui.composable.ott.cast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// FlowCollector for requested item indices: when the zone holds focus, looks up
// the item's requester in ZoneItemRequesters and requests focus on it
private class CastRowFocusCollector(
    private val zone: com.norleren.app.utils.NewFocusElement,
    private val scope: CoroutineScope,
) : FlowCollector<Int?> {
    /**
     * Null throws here, so upstream must drop nulls first, as CastRowFilterFlow does.
     */
    override suspend fun emit(value: Int?) {
        emitIntended(value!!)
    }

    private fun emitIntended(intended: Int) {
        if (com.norleren.app.utils.MyFocusManager.focusedElement.value != zone) return
        val req = com.norleren.app.models.global.focus.native_.ZoneItemRequesters.get(zone, intended)
        if (req != null) {
            // Any failure from requestFocus is swallowed, so it never ends the collection.
            runCatching { req.requestFocus() }
        }
    }
}
