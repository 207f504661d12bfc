/*
 * Moves focus to the item at each emitted index, but only while the rail zone is the focused
 * element; emissions at any other time are ignored.
 */
package com.norleren.app.ui.composable.player.archive

import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ArchiveTimelineRailFocusCollector(
    private val railZone: NewFocusElement,
    private val scope: CoroutineScope
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (MyFocusManager.focusedElement.value != railZone) return
        // If no requester is registered for this index, nothing happens, and any exception from
        // requestFocus is swallowed by runCatching.
        ZoneItemRequesters.get(railZone, value!!)?.let { requester ->
            runCatching { requester.requestFocus() }
        }
    }
}
