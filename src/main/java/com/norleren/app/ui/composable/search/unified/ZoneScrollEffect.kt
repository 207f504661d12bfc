/*
 * Suspends while its coroutine lives, turning each change of the focused element into a scroll
 * through ZoneScrollCollector.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.utils.MyFocusManager

/**
 * snapshotFlow emits only when the value differs, so refocusing the same element does not scroll
 * again.
 */
suspend fun zoneScrollEffect(
    scrollState: ScrollState,
    rowOffsets: SnapshotStateMap<SearchRowKind, Int>
) = snapshotFlow { MyFocusManager.focusedElement.value }
    .collect(ZoneScrollCollector(scrollState, rowOffsets))
