package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.global.AppTopBarHeight

/**
 * The width reserved by the PIP dock; defaults to 0.dp.
 */
val LocalPipDockReservedWidth = compositionLocalOf { 0.dp }

/**
 * Narrowest width the dock can take; also the lower bound of its ceiling.
 */
private val PIP_DOCK_MIN_WIDTH = 240.dp

/**
 * Upper bound on the dock width.
 */
private val PIP_DOCK_MAX_WIDTH = 440.dp

/**
 * Dock widths below this use the compact control layout ([pipDockControlsAreCompact]).
 */
private val PIP_DOCK_COMPACT_WIDTH = 300.dp

/**
 * Content width kept clear of the dock when the drawer subtracts from the window width.
 */
private val PIP_DOCK_CONTENT_FLOOR_SUBTRACTIVE = 610.dp

/**
 * Content width kept clear of the dock when the drawer does not subtract from the window width.
 */
private val PIP_DOCK_CONTENT_FLOOR_OFFSET = 250.dp

/** Size of each PIP dock control in the compact layout. */
val PIP_DOCK_COMPACT_BUTTON_SIZE = 40.dp

/**
 * Horizontal space the dock adds around each pane's 16:9 body.
 */
private val PIP_DOCK_HORIZONTAL_CHROME = 33.dp

/** Height of each pane's label row. */
private val PIP_DOCK_PANE_LABEL_HEIGHT = 40.dp

/**
 * Vertical spacing subtracted from the height available to the stacked pane bodies.
 */
private val PIP_DOCK_BODY_SPACING = 24.dp

/**
 * The dock's width: [fraction] of [windowWidth], clamped between [PIP_DOCK_MIN_WIDTH] and a
 * ceiling. The ceiling is the smallest of [PIP_DOCK_MAX_WIDTH], the window width minus
 * [contentFloor], and the width at which [paneCount] stacked 16:9 pane bodies (plus label rows,
 * spacing and horizontal chrome) fill the height below [AppTopBarHeight]. The ceiling itself is
 * kept between [PIP_DOCK_MIN_WIDTH] and half the window width (or the minimum, if larger).
 * [paneCount] is coerced to at least 1.
 */
fun pipDockWidth(
    windowWidth: Dp,
    windowHeight: Dp,
    contentFloor: Dp,
    paneCount: Int,
    fraction: Float,
): Dp {
    // Coercing to at least 1 keeps the per-pane division below from dividing by zero.
    val panes = paneCount.coerceAtLeast(1)
    val availableHeight = windowHeight - AppTopBarHeight
    val labelsHeight = PIP_DOCK_PANE_LABEL_HEIGHT * panes
    // On a short window this and the values below can go negative; the ceiling clamp then lifts it
    // to the minimum width.
    val bodyHeight = availableHeight - labelsHeight
    val paneBodyHeight = bodyHeight - PIP_DOCK_BODY_SPACING
    // 16:9 width for each pane's share of the body height
    val paneWidthByRatio = paneBodyHeight / panes * 1.7777778f
    val byHeight = paneWidthByRatio + PIP_DOCK_HORIZONTAL_CHROME
    // Raising half the window to the minimum keeps the range's lower bound never above its upper
    // bound, so coerceIn cannot throw. A 400dp window gives 200dp, lifted to 240dp.
    val hardMax = (windowWidth * 0.5f).coerceAtLeast(PIP_DOCK_MIN_WIDTH)
    val ceiling =
        minOf(PIP_DOCK_MAX_WIDTH, windowWidth - contentFloor, byHeight)
            .coerceIn(PIP_DOCK_MIN_WIDTH, hardMax)
    // The ceiling is never below the minimum, so this range is always valid. With a 1600dp window,
    // fraction 0.25 and a 610dp floor, the fraction gives 400dp. The ceiling is then 400dp when
    // the height-based width exceeds 440dp.
    return (windowWidth * fraction).coerceIn(PIP_DOCK_MIN_WIDTH, ceiling)
}

/**
 * The content floor [pipDockWidth] keeps clear: [PIP_DOCK_CONTENT_FLOOR_SUBTRACTIVE] when the
 * drawer subtracts from the window width, [PIP_DOCK_CONTENT_FLOOR_OFFSET] otherwise.
 */
fun pipDockContentFloor(drawerSubtractsWidth: Boolean): Dp =
    if (drawerSubtractsWidth) {
        PIP_DOCK_CONTENT_FLOOR_SUBTRACTIVE
    } else {
        PIP_DOCK_CONTENT_FLOOR_OFFSET
    }

/**
 * Whether the dock controls use their compact layout: true when [dockWidth] is below
 * [PIP_DOCK_COMPACT_WIDTH].
 */
fun pipDockControlsAreCompact(dockWidth: Dp): Boolean =
    dockWidth < PIP_DOCK_COMPACT_WIDTH

/** Size of each PIP dock control in the normal layout. */
val PIP_DOCK_BUTTON_SIZE = 48.dp

/**
 * Gap between adjacent PIP dock controls in the normal layout.
 */
val PIP_DOCK_BUTTON_SPACING = 12.dp

/**
 * Gap between adjacent PIP dock controls in the compact layout ([pipDockControlsAreCompact]).
 */
val PIP_DOCK_COMPACT_BUTTON_SPACING = 8.dp
