/*
 * Scrolls a LazyListState so an item sits in the middle of the viewport. It uses the item's
 * measured size when the item is visible and, in scrollCenterManualAndAuto, sizes given by the
 * caller otherwise.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState

import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform

suspend fun LazyListState.scrollCenterAuto(index: Int) {
    val offsetToScroll = layoutInfo.resolveItemOffsetToCenter(index)

    // Items outside the visible window have no layout info, so nothing scrolls.
    if (offsetToScroll == null) {
        return
    }

    scrollToItem(index, offsetToScroll)
}

suspend fun LazyListState.scrollCenterManualAndAuto(
    index: Int,
    itemSize: Int,
    spacing: Int,
    componentSize: Int,
) {
    val offsetToScroll = layoutInfo.resolveItemOffsetToCenter(index)
    if (offsetToScroll != null) {
        scrollToItem(index, offsetToScroll)
        return
    }

    // Reached only when the item is not visible. Spacing is made positive and, like itemSize,
    // converted from dp, while componentSize is used as pixels.
    val itemSizePx = dpToPxMultiplatform(itemSize).toInt()
    val spacingValue = if (spacing <= 0) -spacing else spacing
    val spacingPx = dpToPxMultiplatform(spacingValue).toInt()

    val itemInitialPositionPx = index * (itemSizePx + spacingPx)
    val targetPositionPx = itemInitialPositionPx + (itemSizePx / 2) - (componentSize / 2)

    // The index terms cancel, leaving componentSize/2 - itemSizePx/2. For example, itemSizePx 100
    // and componentSize 500 give 200, which is passed as -200.
    val scrollOffset = itemInitialPositionPx - targetPositionPx

    scrollToItem(index, -scrollOffset)
}

private fun LazyListLayoutInfo.resolveItemOffsetToCenter(index: Int): Int? {
    val itemInfo = this.visibleItemsInfo.find { it.index == index } ?: return null

    val layoutCenter =
        if (this.orientation == Orientation.Vertical) {
            this.viewportSize.height
        } else {
            this.viewportSize.width
        }

    // A 1000px viewport with no padding and a 200px item gives (1000 - 200) / 2 = 400, which is
    // returned as -400.
    val offsetToShowItemInCenter = (
        (layoutCenter - this.beforeContentPadding - this.afterContentPadding) - itemInfo.size
    ) / 2

    return -offsetToShowItemInCenter
}
