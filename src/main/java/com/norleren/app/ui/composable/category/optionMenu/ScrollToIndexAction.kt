/*
 * Scrolls a lazy list to the row at a given index by handing the work to
 * scrollCenterManualAndAuto, using sizes fixed at construction.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.foundation.lazy.LazyListState
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto

internal class ScrollToIndexAction(
    private val lazyListState: LazyListState,
    private val itemHeight: Int,
    private val spacing: Int,
    private val componentHeight: Int
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        // The height, spacing and component height go through unchanged as the helper's item size,
        // spacing and component size.
        lazyListState.scrollCenterManualAndAuto(
            index = index,
            itemSize = itemHeight,
            spacing = spacing,
            componentSize = componentHeight
        )
    }
}
