/*
 * Draws a card backdrop with rounded corners and a diagonal gradient in the scheme's primary
 * container colour, then places the caller's content over it from the top-start corner.
 */
package com.norleren.app.ui.composable.credential

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

@Composable
fun XtreamSourceCardBackground(
    modifier: Modifier = Modifier,
    scheme: ColorScheme,
    isDark: Boolean,
    corner: Dp,
    content: @Composable BoxScope.() -> Unit,
) {
    // The stops differ only in alpha (1, 0.92, 0.86), so the colour fades slightly; with no
    // offsets given, the gradient runs from the top-left to the bottom-right.
    val brush = Brush.linearGradient(
        listOf(
            scheme.primaryContainer,
            scheme.primaryContainer.copy(alpha = 0.92f),
            scheme.primaryContainer.copy(alpha = 0.86f),
        ),
    )
    // Clipping comes before background, so the gradient is painted only inside the rounded
    // corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner))
            .background(brush = brush),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
