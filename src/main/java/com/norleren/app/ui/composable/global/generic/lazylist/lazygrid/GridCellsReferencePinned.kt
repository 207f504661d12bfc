package com.norleren.app.ui.composable.global.generic.lazylist.lazygrid

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.max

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
            minSize = minSize.roundToPx(),
            reserved = reserved.roundToPx()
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

/**
 * Computes the cell sizes of a grid row.
 *
 * Without a reserved area the available size is split evenly, spreading the remainder over the
 * first cells. With a reserved area the cell size is derived from the size including the reserved
 * part, so cells keep the same size whether or not the reserved area is shown.
 */
fun referencePinnedCellSizes(
    availableSize: Int,
    spacing: Int,
    minSize: Int,
    reserved: Int,
): List<Int> {
    // Even split, e.g. 100 available, spacing 4, min 30: 3 slots, 92 left for cells, sizes 31, 31,
    // 30.
    if (reserved <= 0) {
        val slots = adaptiveSlotCount(
            size = availableSize,
            spacing = spacing,
            minSize = minSize
        )

        val remaining = availableSize - spacing * (slots - 1)
        val base = remaining / slots
        val rem = remaining % slots

        return List(slots) { i -> base + if (i < rem) 1 else 0 }
    }

    val referenceAvailable = availableSize + reserved

    val referenceSlots = adaptiveSlotCount(
        size = referenceAvailable,
        spacing = spacing,
        minSize = minSize
    )

    // Example: 100 available, 40 reserved, spacing 4, min 30: the 140 reference fits 4 cells of
    // 32, so 2 cells of 32 are shown.
    val referenceCell = (referenceAvailable - spacing * (referenceSlots - 1)) / referenceSlots

    val slots = adaptiveSlotCount(
        size = availableSize,
        spacing = spacing,
        minSize = referenceCell
    )

    // Never wider than the reference cell, so spare width stays unused; narrower only when a
    // single reference cell doesn't fit.
    val cell = minOf(
        referenceCell,
        (availableSize - spacing * (slots - 1)) / slots
    )

    return List(slots) { cell }
}

// Number of cells of at least minSize that fit into size, never less than one.
private fun adaptiveSlotCount(
    size: Int,
    spacing: Int,
    minSize: Int,
): Int {
    // n cells fit when n*minSize + (n-1)*spacing <= size.
    return max(
        (size + spacing) / (minSize.coerceAtLeast(1) + spacing),
        1
    )
}
