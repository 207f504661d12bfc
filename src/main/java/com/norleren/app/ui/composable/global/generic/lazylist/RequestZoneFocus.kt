/*
 * Waits for a zone's focus requester for a list index to appear, then requests focus only if that
 * index is still the focused one.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.runtime.snapshotFlow
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

internal suspend fun requestZoneFocus(
    focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
    target: Int?,
    zone: NewFocusElement,
) {
    // Wait up to 1.5 s for the zone's requester to become available.
    val requester = withTimeoutOrNull(1500L) {
        // snapshotFlow reruns the lookup when snapshot state it read changes; a null target only
        // ever yields nulls, so the wait ends by timeout and the function returns.
        val flow = snapshotFlow { target?.let { ZoneItemRequesters.get(zone, it) } }
        RequesterFilterFlow(flow).first()
    } ?: return

    val currentIndex = focusInterfaceImpl.focusedIndex.value
    // The index is checked after the wait because focus may have moved during it; any failure from
    // requestFocus is swallowed by runCatching.
    if (target != null && currentIndex == target) {
        runCatching { requester.requestFocus() }
    }
}
