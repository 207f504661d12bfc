package com.norleren.app.ui.composable.grid.twopane

/**
 * The dock row for a panel at [index]: indices below 10 map to row 0, index 10 to row 1 and
 * all higher indices to row 2.
 */
fun dockRowOfIndex(index: Int): Int =
    if (index < 10) 0 else if (index == 10) 1 else 2
