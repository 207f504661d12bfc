@file:JvmName("UnifiedSearchViewModelKt")

package com.norleren.app.models.search

import com.norleren.app.utils.NewFocusElement

/**
 * Resolves the focus fallback zone when the focused search row came back empty.
 *
 * Returns null when no row belongs to [focused], when that row still has items,
 * or when it has not settled yet. Otherwise focus moves to the first row in
 * [SearchRowKind] order that has items and has settled, or to the text search
 * input when there is none.
 */
fun resolveSearchZoneFallback(
    focused: NewFocusElement?,
    counts: Map<SearchRowKind, Int>,
    settled: (SearchRowKind) -> Boolean,
): NewFocusElement? {
    val focusedKind = SearchRowKind.entries.find { it.zone == focused } ?: return null
    // A missing count counts as zero. An unsettled empty row keeps focus, so a pending result
    // cannot move it away.
    if ((counts[focusedKind] ?: 0) > 0 || !settled(focusedKind)) return null
    val otherWithResults =
        SearchRowKind.entries.find { (counts[it] ?: 0) > 0 && settled(it) }
    return otherWithResults?.zone ?: NewFocusElement.UnifiedSearchInput
}
