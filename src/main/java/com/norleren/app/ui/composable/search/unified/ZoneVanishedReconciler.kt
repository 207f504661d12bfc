/*
 * Watches focus, row counts and paging load states, and moves focus to a fallback zone once a
 * fallback has stayed non-null for 150 ms.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.paging.LoadState
import com.norleren.app.data.generic.MyGenericData
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.resolveSearchZoneFallback
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.MyFocusManager
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull

/**
 * A kind missing from pagingByKind counts as settled, because the null from the safe calls is not
 * Loading.
 */
suspend fun zoneVanishedReconciler(
    pagingByKind: Map<SearchRowKind, LazyPagingItems<out MyGenericData>>,
    latestFilteredRowCounts: State<Map<SearchRowKind, Int>>
) {
    // A row is settled once it is no longer refreshing
    val settled: (SearchRowKind) -> Boolean = { kind ->
        pagingByKind[kind]?.loadState?.refresh !is LoadState.Loading
    }
    // Re-runs whenever focus, the counts or a read load state change; debounce waits for 150 ms of
    // quiet, filterNotNull drops results with no fallback, and the collector recomputes the target
    // before moving focus.
    snapshotFlow {
        resolveSearchZoneFallback(
            MyFocusManager.focusedElement.value,
            latestFilteredRowCounts.value,
            settled
        )
    }
        .debounce(150L)
        .filterNotNull()
        .collect(ResolveFallbackCollector(settled, latestFilteredRowCounts))
}
