/*
 * Scrolls a LazyGridState so an item sits centered vertically in the viewport. Both functions
 * first measure a visible item; otherwise scrollCenterAuto does nothing, while
 * scrollCenterManualAndAuto estimates from caller-given pixel sizes.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.lazygrid

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun LazyGridState.scrollCenterAuto(index: Int) {
    val indexOffset = layoutInfo.resolveItemOffsetToCenter(index) ?: return
    this.scrollToItem(index, indexOffset)
}

suspend fun LazyGridState.scrollCenterManualAndAuto(
    index: Int,
    componentWidth: Int,
    componentHeight: Int,
    itemWidth: Int,
    itemHeight: Int,
    horizontalSpacing: Int,
    verticalSpacing: Int,
) {
    layoutInfo.resolveItemOffsetToCenter(index)?.let {
        scrollToItem(index, it)
        return
    }

    // Item not visible yet: estimate the centering offset from the given dimensions
    val indexOffset = when {
        index <= 0 -> {
            0
        }

        // Guards the division in the first-row test against zero.
        horizontalSpacing + itemWidth <= 0 -> {
            0
        }

        // Item is in the first row
        index / (componentWidth / (horizontalSpacing + itemWidth)).coerceAtLeast(1) == 0 -> {
            0
        }

        else -> {
            (componentHeight - (itemHeight + verticalSpacing)) / 2
        }
    }

    // Negated like the measured offset: componentHeight 1000, itemHeight 180, verticalSpacing 20
    // gives 400, so the item's top lands 400 px below the viewport start.
    scrollToItem(index, -indexOffset)
}


private fun LazyGridLayoutInfo.resolveItemOffsetToCenter(index: Int): Int? {
    val indexLayoutInfo = visibleItemsInfo.find { it.index == index } ?: return null
    // Viewport 0 to 1000 with item height 200 gives -(800)/2 = -400.
    val centerTopItemOffset = -((viewportEndOffset - viewportStartOffset) - indexLayoutInfo.size.height) / 2
    return centerTopItemOffset
}
