/*
 * Corrects category focus on every emission; the emitted Int is ignored and only the current focus
 * state and loaded rows matter. A result from categoryToAutoSelect is applied first. Focus is then
 * read again, so the second pass works on the updated value and moves focus onto the loaded row
 * for the focused category.
 */
package com.norleren.app.ui.composable.category

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryAutoSelectCollector<T>(
    private val focusInterface: FocusInterfaceImpl<MyCategory>,
    private val lazyPagingItems: LazyPagingItems<MyCategory>,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val autoSelect = categoryToAutoSelect(
            focusInterface.focusedItemOnGrid.value,
            focusInterface.focusedIndex.value,
            lazyPagingItems.itemCount,
            lazyPagingItems::peek,
        )
        if (autoSelect != null) {
            focusInterface.updateFocusStateMinimal(autoSelect.first, autoSelect.second)
        }
        (focusInterface.focusedItemOnGrid.value to focusInterface.focusedIndex.value).let { pair ->
            val (focused, focusIndex) = pair
            val itemCount = lazyPagingItems.itemCount
            val peek: (Int) -> MyCategory? = { idx -> lazyPagingItems.peek(idx) }
            // Re-targets focus onto the loaded row matching the focused category,
            // or falls back to the row at the clamped desired index.
            val epgRealTarget: Pair<Int, MyCategory>? = run {
                if (itemCount <= 0) return@run null
                if (focused.subContentType == ContentType.CHOICE_EMPTY) return@run null
                // Example: focusIndex 12 with 10 items clamps to 9, and a negative index clamps to
                // 0.
                val clamped = focusIndex.coerceIn(0, itemCount - 1)
                val atDesired = peek(clamped)
                if (atDesired != null &&
                    atDesired.categoryId == focused.categoryId &&
                    atDesired.mediaSourceId == focused.mediaSourceId
                ) {
                    // The desired row already holds this category from the same media source, so
                    // nothing changes.
                    return@run null
                }
                for (i in 0 until itemCount) {
                    val candidate = peek(i) ?: continue
                    if (candidate.categoryId == focused.categoryId) {
                        return@run when {
                            // The first row with this category id decides. A different
                            // mediaSourceId takes the loaded row's object. A matching source only
                            // moves the index, and a match at focusIndex itself changes nothing.
                            candidate.mediaSourceId != focused.mediaSourceId -> i to candidate
                            i != focusIndex -> i to focused
                            else -> null
                        }
                    }
                }
                // No row has this category id, so focus falls back to the row loaded at the
                // clamped index, or stays put if that row is not loaded.
                peek(clamped)?.let { clamped to it }
            }
            if (epgRealTarget != null) {
                focusInterface.updateFocusStateMinimal(epgRealTarget.first, epgRealTarget.second)
            }
        }
    }
}
