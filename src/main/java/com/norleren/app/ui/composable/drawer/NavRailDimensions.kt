package com.norleren.app.ui.composable.drawer

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val RAIL_EXPANDED = 80.dp
val RAIL_COLLAPSED = 0.dp

/**
 * Width policy for the category sheet: the pane width minus a content floor,
 * clamped to `[min, max]`.
 */
private val CATEGORY_SHEET_MIN_WIDTH = 280.dp
private val CATEGORY_SHEET_MAX_WIDTH = 440.dp
private val CATEGORY_SHEET_CONTENT_FLOOR = 250.dp

/**
 * A 600dp pane gives 350dp. A 400dp pane gives 150dp, raised to 280dp. A 1000dp pane is capped at
 * 440dp.
 */
fun categorySheetWidth(paneWidth: Dp): Dp {
    val target = paneWidth - CATEGORY_SHEET_CONTENT_FLOOR
    return minOf(CATEGORY_SHEET_MAX_WIDTH, target)
        .coerceIn(CATEGORY_SHEET_MIN_WIDTH, CATEGORY_SHEET_MAX_WIDTH)
}

/**
 * Inset reserved at the end edge of the content for a docked side panel.
 * Zero unless a value is provided.
 */
val LocalContentHiddenEnd = compositionLocalOf { 0.dp }
