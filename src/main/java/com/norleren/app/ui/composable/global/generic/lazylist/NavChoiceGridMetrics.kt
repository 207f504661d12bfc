package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.ui.unit.Dp

/**
 * Private constructor: instances cannot be built directly outside this class.
 */
data class NavChoiceGridMetrics private constructor(
    val layout: NavChoiceGridLayout,
    private val horizontalPadding: Dp,
    val panelWidth: Dp,
    val panelHeight: Dp,
    val rowHeight: Dp,
    val spacing: Dp,
    val focusInset: Dp,
) {
}
