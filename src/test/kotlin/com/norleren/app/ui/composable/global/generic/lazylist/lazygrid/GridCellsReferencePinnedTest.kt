package com.norleren.app.ui.composable.global.generic.lazylist.lazygrid

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.test.Test
import kotlin.test.assertEquals

class GridCellsReferencePinnedTest {

    private val density = Density(1f)

    private fun GridCellsReferencePinned.sizes(available: Int, spacing: Int) =
        with(this) { density.calculateCrossAxisCellSizes(available, spacing) }

    @Test
    fun cardsKeepTheirSizeWhenAnAreaIsReservedBesideTheGrid() {
        // Without a reserved area, 1000 px at 8 px spacing and 150 px minimum hold 6 cells; the
        // 960 px left for cells are shared out evenly.
        val plain = GridCellsReferencePinned(minSize = 150.dp, reserved = 0.dp).sizes(1000, 8)
        assertEquals(List(6) { 160 }, plain)

        // With 400 px of the same 1000 px reserved (the docked player), the grid is 600 px wide:
        // the cells keep the size they have at full width and fewer of them are shown.
        val pinned = GridCellsReferencePinned(minSize = 150.dp, reserved = 400.dp).sizes(600, 8)
        assertEquals(List(3) { 160 }, pinned)

        // A grid narrower than one reference cell still shows one cell, at the width there is.
        assertEquals(listOf(100), GridCellsReferencePinned(minSize = 150.dp, reserved = 400.dp).sizes(100, 8))
    }
}
