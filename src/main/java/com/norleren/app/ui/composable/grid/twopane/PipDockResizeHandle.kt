package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** Width of the dock's resize grab strip. */
val PIP_DOCK_RESIZE_HANDLE_WIDTH = 8.dp

/**
 * Draggable strip on the dock's inner edge that resizes the dock. The new width is computed by
 * [pipDockWidth] from the start width plus the drag accumulated since drag start.
 *
 * While dragging, [onGhostChange] receives the x position (px) of the prospective dock edge;
 * NaN hides it. On release [onCommit] receives the new width as a fraction of [windowWidth].
 */
@Composable
fun PipDockResizeHandle(
    dockWidth: Dp,
    windowWidth: Dp,
    windowHeight: Dp,
    contentFloor: Dp,
    paneCount: Int,
    onGhostChange: (Float) -> Unit,
    onCommit: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Full-height strip along the dock edge.
    Box(
        modifier =
            modifier
                .width(PIP_DOCK_RESIZE_HANDLE_WIDTH)
                .fillMaxHeight()
                .pointerHoverIcon(PointerIcon.Hand)
                .pointerInput(
                    dockWidth,
                    windowWidth,
                    windowHeight,
                    contentFloor,
                    paneCount,
                    isRtl,
                ) {
                    // Drag is tracked in pixels since drag start; growSign makes a drag toward
                    // the content grow the dock in either layout direction.
                    val startWidthPx = dockWidth.toPx()
                    // The block restarts whenever a key changes, so after a commit the new
                    // dockWidth becomes the next drag's start width.
                    val windowWidthPx = windowWidth.toPx()
                    // A non-positive width would make the width fraction undefined, so the handle
                    // ignores drags until the window has a size.
                    if (windowWidthPx <= 0f) return@pointerInput
                    // In LTR the dock sits at the right edge, so a leftward drag, with negative
                    // dx, must grow it.
                    val growSign = if (isRtl) 1f else -1f
                    var accumulatedDx = 0f
                    fun clampedWidthFor(accumulated: Float): Dp {
                        // For example, a 300px start and a -50px LTR drag target 350px.
                        val targetPxWidth = startWidthPx + growSign * accumulated
                        // Passing a fraction keeps the drag within pipDockWidth's bounds. A
                        // px-to-px ratio equals the dp ratio, so no density conversion is needed.
                        return pipDockWidth(
                            windowWidth,
                            windowHeight,
                            contentFloor,
                            paneCount,
                            targetPxWidth / windowWidthPx,
                        )
                    }
                    detectHorizontalDragGestures(
                        onDragStart = { accumulatedDx = 0f },
                        onDragEnd = {
                            // Committed once on release, as a fraction of the window width.
                            val clamped = clampedWidthFor(accumulatedDx)
                            onGhostChange(Float.NaN)
                            onCommit(clamped.value / windowWidth.value)
                        },
                        onDragCancel = { onGhostChange(Float.NaN) },
                        onHorizontalDrag = { change, dragAmount ->
                            accumulatedDx += dragAmount
                            change.consume()
                            val clamped = clampedWidthFor(accumulatedDx)
                            val dragWidthPx = clamped.toPx()
                            val ghostX =
                                if (isRtl) {
                                    // In RTL the dock is anchored at x = 0, so its inner edge is
                                    // at its width.
                                    dragWidthPx
                                } else {
                                    // In LTR the inner edge is the window width minus the dock
                                    // width.
                                    windowWidthPx - dragWidthPx
                                }
                            onGhostChange(ghostX)
                        },
                    )
                },
    )
}
