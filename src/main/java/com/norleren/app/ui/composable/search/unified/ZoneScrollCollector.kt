/*
 * Scrolls the search screen to follow focus: header elements scroll back to the top, and a focused
 * result row scrolls to its recorded offset less a small margin.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.FlowCollector

internal class ZoneScrollCollector(
    private val scrollState: ScrollState,
    private val rowOffsets: SnapshotStateMap<SearchRowKind, Int>
) : FlowCollector<NewFocusElement?> {
    /**
     * Header elements; focusing any of them scrolls to position 0.
     */
    private val headerZones = setOf(
        NewFocusElement.UnifiedSearchInput,
        NewFocusElement.UnifiedSearchClear,
        NewFocusElement.UnifiedSearchMic,
        NewFocusElement.UnifiedSearchFilterButton,
        NewFocusElement.UnifiedSearchFilterOptions,
        NewFocusElement.UnifiedSearchFilterCategories,
        NewFocusElement.BackButton,
        NewFocusElement.EndIcons
    )

    override suspend fun emit(value: NewFocusElement?) {
        when (value) {
            in headerZones -> scrollState.animateScrollTo(0)
            else -> {
                // An element that matches no row kind's zone, or a row whose offset is not yet
                // recorded, leaves the scroll where it is.
                val kind = SearchRowKind.entries.firstOrNull { it.zone == value } ?: return
                // For example, an offset of 300 scrolls to 276, while an offset of 10 is clamped
                // to 0.
                val y = rowOffsets[kind] ?: return
                // Keep a small margin above the focused row
                scrollState.animateScrollTo(y.minus(24).coerceAtLeast(0))
            }
        }
    }
}
