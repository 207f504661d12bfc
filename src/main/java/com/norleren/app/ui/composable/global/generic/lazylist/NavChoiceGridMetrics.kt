package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.ui.unit.Dp

/**
 * Sizes of the nav-choice grid: its column/row layout, the panel it fills, row height, spacing
 * and the inset kept for the focus visual.
 */
data class NavChoiceGridMetrics(
    val layout: NavChoiceGridLayout,
    private val horizontalPadding: Dp,
    val panelWidth: Dp,
    val panelHeight: Dp,
    val rowHeight: Dp,
    val spacing: Dp,
    val focusInset: Dp,
) {
}
