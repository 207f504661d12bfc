package com.norleren.app.ui.composable.global.generic.modifier

/**
 * How [focusVisual] marks a focused element: its scale, whether the focused container is filled,
 * and whether a round halo (small icons) or an aura along the outline (cards, rows) is drawn.
 */
enum class FocusVisualStyle(
    val focusedScale: Float,
    val paintsFocusedContainer: Boolean,
    val drawsHalo: Boolean,
    /** The focused fill is the Material secondary container rather than a scrim with a primary tint. */
    val usesMaterialContainer: Boolean = false,
) {
    CONTENT_CARD(focusedScale = 1.05f, paintsFocusedContainer = true, drawsHalo = false),
    LIST_ROW(focusedScale = 1.02f, paintsFocusedContainer = true, drawsHalo = false, usesMaterialContainer = true),
    NAV_RAIL_ITEM(focusedScale = 1f, paintsFocusedContainer = true, drawsHalo = false, usesMaterialContainer = true),
    TOP_BAR_ICON(focusedScale = 1.1f, paintsFocusedContainer = false, drawsHalo = true),
    PLAYER_CONTROL(focusedScale = 1.15f, paintsFocusedContainer = false, drawsHalo = true),
}
