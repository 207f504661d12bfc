/*
 * Recomputes the search zone fallback from the currently focused element, the latest filtered row
 * counts and the settled predicate, then requests focus on that target.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.runtime.State
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.resolveSearchZoneFallback
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.FlowCollector

internal class ResolveFallbackCollector(
    private val settled: (SearchRowKind) -> Boolean,
    private val latestFilteredRowCounts: State<Map<SearchRowKind, Int>>
) : FlowCollector<NewFocusElement?> {
    override suspend fun emit(value: NewFocusElement?) {
        // The emitted value is ignored and live state is read instead, so the target reflects
        // conditions when emit runs; a null result requests nothing.
        val target = resolveSearchZoneFallback(
            MyFocusManager.focusedElement.value,
            latestFilteredRowCounts.value,
            settled
        ) ?: return
        MyFocusManager.requestFocus(
            target,
            "UnifiedSearch.zoneVanishedReconciler"
        )
    }
}
