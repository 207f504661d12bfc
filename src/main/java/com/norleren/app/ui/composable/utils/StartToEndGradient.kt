package com.norleren.app.ui.composable.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Builds a horizontal gradient that reads naturally for the current layout direction:
 * left-to-right in LTR (where "start" is drawn at the left edge) and right-to-left in RTL
 * (where "end" is drawn at the left edge).
 *
 * Gradient stops are defined geometrically over absolute coordinates, so in RTL their order
 * is reversed and their positions are mirrored.
 *
 * @param colorStops gradient stops for the LTR direction, with positions in [0f, 1f].
 */
@Suppress("ModifierComposable") // only builds a Brush (no UI); uses LocalLayoutDirection
@Composable
fun startToEndGradient(vararg colorStops: Pair<Float, Color>): Brush {
    val stops = if (LocalLayoutDirection.current == LayoutDirection.Rtl) {
        // The stops are reversed and mirrored so positions stay ascending: (0f to A, 0.3f to B)
        // becomes (0.7f to B, 1f to A) in RTL.
        colorStops.reversed().map { (position, color) -> (1f - position) to color }
    } else {
        colorStops.toList()
    }
    // The gradient spans the brush's full width, so the positions are fractions of the drawn area.
    return Brush.horizontalGradient(*stops.toTypedArray())
}

/**
 * Evenly spaced variant of the direction-aware horizontal gradient: [colors] flow from the
 * start edge to the end edge, reversed horizontally in RTL so the first color appears on the
 * right edge instead.
 */
@Suppress("ModifierComposable") // only builds a Brush (no UI); uses LocalLayoutDirection
@Composable
fun startToEndGradient(colors: List<Color>): Brush {
    // asReversed is a reversed view of colors, so no copy is made for RTL.
    val ordered = if (LocalLayoutDirection.current == LayoutDirection.Rtl) colors.asReversed() else colors
    return Brush.horizontalGradient(ordered)
}
