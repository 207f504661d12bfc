package com.norleren.app.ui.composable.player.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

/**
 * Re-asserts focus on the intended slot of the zap zone when focus was left
 * elsewhere. A repair is emitted only while the zone holds focus, the intended
 * item is visible in [lazyListStateStreamRow] and has a registered requester,
 * and the zone's real focus is not already on that item.
 */
@OptIn(FlowPreview::class)
suspend fun CoroutineScope.zapRepairEffect(
    intendedState: State<Int>,
    zapZone: NewFocusElement,
    lazyListStateStreamRow: LazyListState,
) {
    // snapshotFlow emits only when the result changes, so a repair is attempted
    // once per change of the condition below.
    snapshotFlow {
        // Every snapshot state read in this block is tracked, so a change in the intended index,
        // focus, visible items or registered requesters re-evaluates it.
        val intended = intendedState.value
        // The zone holds focus and the intended item is visible and registered.
        val idle = MyFocusManager.focusedElement.value == zapZone &&
            lazyListStateStreamRow.layoutInfo.visibleItemsInfo.any { it.index == intended } &&
            ZoneItemRequesters.get(zapZone, intended) != null
        // Nothing to repair when focus already sits on the intended item.
        if (idle && ZoneFocusMemory.realFocusOf(zapZone) != intended) {
            // Emitted only after staying unchanged for 60 ms of debounce, so brief layout or focus
            // churn never triggers a repair.
            intended
        } else {
            // A null arriving within the debounce window replaces a pending index, cancelling that
            // repair. It also lets the same index emit again later.
            null
        }
    }.debounce(60L)
        .filter { it != null }
        .collect(ZapRepairCollector(zapZone, this))
}
