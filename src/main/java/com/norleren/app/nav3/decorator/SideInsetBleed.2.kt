package com.norleren.app.nav3.decorator

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Amount of horizontal system-bar inset that the current entry is allowed to bleed its background into.
 *
 * Default is zero.
 *
 * See [systemBarsSideBleed] for how this is computed and
 * [bleedIntoSideInsets] for the modifier that honors it.
 */
val LocalSideInsetBleed = staticCompositionLocalOf { SideInsetBleed(0.dp, 0.dp) }

fun SideInsetBleed.start(direction: LayoutDirection): Dp =
    if (direction == LayoutDirection.Ltr) left else right

fun SideInsetBleed.end(direction: LayoutDirection): Dp =
    if (direction == LayoutDirection.Ltr) right else left

/**
 * Composable that returns the resolved left and right System-Bars Insets in [Dp].
 */
@Composable
fun systemBarsSideBleed(): SideInsetBleed {
    val density = LocalDensity.current
    val direction = LocalLayoutDirection.current
    val insets = WindowInsets.systemBars
    // Left and right are physical sides; start and end give the direction-relative view.
    return SideInsetBleed(
        left = with(density) { insets.getLeft(density, direction).toDp() },
        right = with(density) { insets.getRight(density, direction).toDp() },
    )
}

/**
 * Modifier that widens the content by [bleed] on each side and shifts it left, so it extends
 * into the side insets while the reported width stays the incoming max width.
 * Content with an unbounded width is measured and placed as is.
 */
fun Modifier.bleedIntoSideInsets(bleed: SideInsetBleed): Modifier {
    if (bleed.isZero) return this
    return this.layout { measurable, constraints ->
    if (!constraints.hasBoundedWidth) {
        // An unbounded max width cannot be grown, so the bleed is skipped.
        val p = measurable.measure(constraints)
        return@layout layout(p.width, p.height) { p.place(0, 0) }
    }
    val leftPx = bleed.left.roundToPx()
    val rightPx = bleed.right.roundToPx()
    // Widens by both bleeds so the content spans the full insets, e.g. a 360px max width with 24px
    // left and 16px right bleed measures at exactly 400px.
    val grown = constraints.maxWidth + leftPx + rightPx
    val p = measurable.measure(constraints.copy(minWidth = grown, maxWidth = grown))
    // Reports only the incoming max width, so the parent lays out as if nothing widened.
    layout(constraints.maxWidth, p.height) {
        // Shifting by the left bleed puts the extra width into the left inset, and the rest
        // overflows into the right inset.
        p.place(-leftPx, 0)
    }
}
}
/**
 * Purely decorative version of [bleedIntoSideInsets]: draws [brush] under this modifier's content
 * extended horizontally by [bleed]. Does NOT affect layout.
 *
 * Use for decorations like gradients/views
 */
fun Modifier.bleedingBackground(brush: Brush, bleed: SideInsetBleed): Modifier =
    this.drawBehind {
        val leftPx = bleed.left.toPx()
        val rightPx = bleed.right.toPx()
        // Draws past this node's bounds on both sides; nothing here clips it.
        drawRect(
            brush = brush,
            topLeft = Offset(-leftPx, 0f),
            size = Size(size.width + leftPx + rightPx, size.height),
        )
    }

/**
 * A `PaddingValues`-style modifier that pads content away from the side insets by amount of [bleed].
 *
 * Companion to [bleedIntoSideInsets]: keeps content out of the area the background bleeds into.
 */
fun Modifier.sideInsetPadding(bleed: SideInsetBleed): Modifier {
    if (bleed.isZero) return this
    // Absolute padding keeps left and right physical in RTL, matching how the bleed is stored.
    return this.absolutePadding(left = bleed.left, right = bleed.right)
}
