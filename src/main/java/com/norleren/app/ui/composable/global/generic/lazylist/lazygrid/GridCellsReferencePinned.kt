package com.norleren.app.ui.composable.global.generic.lazylist.lazygrid

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * A [GridCells] policy whose cross-axis cell sizes come from [referencePinnedCellSizes],
 * with [minSize] and [reserved] rounded to pixels.
 *
 * @param minSize Minimum cell size.
 * @param reserved Reserved size handed to the cell size calculation.
 */
class GridCellsReferencePinned(
    private val minSize: Dp,
    private val reserved: Dp,
): GridCells {
    /**
     * Dp values are rounded to pixels at this density; availableSize and spacing already arrive in
     * pixels.
     */
    override fun Density.calculateCrossAxisCellSizes(availableSize: Int, spacing: Int): List<Int>  {
        return referencePinnedCellSizes(
            availableSize = availableSize,
            spacing = spacing,
            minSizePx = minSize.roundToPx(),
            reservedPx = reserved.roundToPx()
        )
    }

    override fun toString(): String =
        "GridCellsReferencePinned(minSize=$minSize, reserved=$reserved)"

    /**
     * Built from the same two fields as equals, so equal policies hash alike.
     */
    override fun hashCode(): Int = minSize.hashCode() * 31 + reserved.hashCode()

    /**
     * Two instances with the same minSize and reserved compare equal even when they are separate
     * objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridCellsReferencePinned) return false
        if (minSize != other.minSize) return false
        if (reserved != other.reserved) return false
        return true
    }
}
