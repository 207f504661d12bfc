package com.norleren.app.ui.composable.search.unified

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.search.UnifiedSearchFilter
import com.norleren.app.models.search.categoryContentTypeFor
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull

/**
 * Keeps focus reachable when the filter categories row goes away while it holds focus.
 *
 * While focus is on [NewFocusElement.UnifiedSearchFilterCategories], the row stays valid only as
 * long as the filter is expanded, the active filter maps to a category content type for the
 * current credential type, and there is at least one filter category. Once that no longer holds,
 * focus moves to [NewFocusElement.UnifiedSearchFilterOptions] if the filter is still expanded,
 * otherwise to [NewFocusElement.UnifiedSearchFilterButton]. Changes are debounced so a rapid
 * burst settles into one outcome.
 */
internal suspend fun collectFilterFocus(
    isFilterExpanded: State<Boolean>,
    activeFilter: State<UnifiedSearchFilter>,
    credentialType: State<CredentialType?>,
    filterCategories: State<List<MyCategory>>
) {
    // Returns the zone to move focus to, or null to leave focus alone; null results are dropped
    // before collect.
    fun focusAfterFilter(): NewFocusElement? {
        // All four states are read on every run, so a change to any of them re-runs the block.
        val focusedElement = MyFocusManager.focusedElement.value
        val isExpanded = isFilterExpanded.value
        val hasCategoryContent =
            categoryContentTypeFor(activeFilter.value, credentialType.value) != null
        val categoryCount = filterCategories.value.size
        if (focusedElement != NewFocusElement.UnifiedSearchFilterCategories) {
            return null
        }
        // the categories row is still shown, focus can stay where it is
        if (isExpanded && hasCategoryContent && categoryCount > 0) {
            return null
        }
        // Still expanded, but the row has nothing to show: either there is no category content
        // type or the list is empty.
        if (isExpanded) {
            return NewFocusElement.UnifiedSearchFilterOptions
        }
        return NewFocusElement.UnifiedSearchFilterButton
    }

    // Only a result that holds for 150 ms passes. Collapsing and re-expanding within 100 ms ends
    // at null again, so focus stays put.
    snapshotFlow { focusAfterFilter() }.debounce(150L)
        .filterNotNull()
        .collect { nextZone ->
            MyFocusManager.requestFocus(nextZone, "UnifiedSearchFilterFocus")
        }
}
