package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.delay

/**
 * Draws a vertical scroll indicator for [state] on top of the content.
 * The thumb is shown for a moment after first composition and while scrolling,
 * then fades out.
 *
 * The thumb's color, size, height ratio and animation are fixed by the values
 * declared in the body, which shadow the parameters.
 */
@Composable
fun Modifier.verticalScrollBar(
    state: ScrollState,
    color: Color = MaterialTheme.colorScheme.outlineVariant,
    thumbHeightRatio: Float = 3f,
    width: Dp = 4.dp,
    cornerRadius: Dp = 2.dp,
    animated: Boolean = true
): Modifier {
    // These five locals are what the drawing reads, so arguments passed for the same names do not
    // change the thumb.
    val color = MaterialTheme.colorScheme.outlineVariant
    val width = 4.dp
    val cornerRadius = 2.dp
    val thumbHeightRatio = 3f
    val animated = true

    return composed {
        // Keeps the thumb visible for a short time after first composition.
        var showInitially by remember { mutableStateOf(true) }
        // The Unit key starts this once per entry into composition; leaving composition before the
        // delay ends cancels it.
        LaunchedEffect(key1 = Unit) {
            // Runs only once to hide the thumb after 1 second.
            showInitially = true
            delay(1000)
            showInitially = false
        }

        // The thumb stays visible while either holds; it fades only after scrolling stops and the
        // first second has passed.
        val isVisible = state.isScrollInProgress || showInitially
        val targetAlpha = if (isVisible) 1f else 0f

        // Animate the alpha change for a smooth fade-in/out effect.
        // Use a longer duration for the fade-out for a gentler effect.
        val alpha by if (animated) {
            animateFloatAsState(
                targetValue = targetAlpha,
                animationSpec = tween(if (isVisible) 150 else 500),
                label = "ScrollBarAlpha"
            )
        } else {
            // Without animation, alpha jumps straight between 0 and 1.
            rememberUpdatedState(targetAlpha)
        }

        // Use drawWithContent to draw the indicator on top of the modified composable.
        this.drawWithContent {
            // Draw the original content first.
            drawContent()

            // Only draw the scrollbar if it's visible or still fading out.
            if (isVisible || alpha > 0f) {
                // Calculate thumb dimensions.
                val thumbHeight = size.height / thumbHeightRatio
                // Pixels of thumb travel per pixel of scroll. Example: height 900 and ratio 3 give
                // a 300 px thumb, and 600 / maxValue 1200 gives 0.5.
                val scrollableRange = (size.height - thumbHeight) / state.maxValue
                // The value runs from 0 to maxValue, so the offset runs from 0 to height minus the
                // thumb height and keeps the thumb inside the bounds. Example: value 600 gives
                // 300.
                val thumbYOffset = state.value * scrollableRange

                // Create the color with our animated alpha value.
                val barColor = color.copy(alpha = alpha)

                // Calculate x-offset for LTR and RTL layouts.
                val xOffset = if (layoutDirection == LayoutDirection.Rtl) {
                    // In RTL the thumb sits on the left edge.
                    0f
                } else {
                    // In LTR the thumb's right side lines up with the right edge.
                    size.width - width.toPx()
                }

                // Draw the rounded rectangle for the scrollbar thumb.
                drawRoundRect(
                    color = barColor,
                    topLeft = Offset(x = xOffset, y = thumbYOffset),
                    size = Size(width = width.toPx(), height = thumbHeight),
                    cornerRadius = CornerRadius(cornerRadius.toPx())
                )
            }
        }
    }
}
