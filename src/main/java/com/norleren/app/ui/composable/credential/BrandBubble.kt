/*
 * Draws a circular, mostly transparent badge of the given diameter with a faint outline of width
 * stroke, centring an icon drawn at just over half that diameter, with all colours taken from the
 * passed scheme.
 */
package com.norleren.app.ui.composable.credential

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BrandBubble(
    icon: ImageVector,
    scheme: ColorScheme,
    size: Dp,
    stroke: Dp,
) {
    // Fill and border use low alpha so the background shows through, and zero tonal elevation adds
    // no elevation tint.
    Surface(
        modifier = Modifier.size(size),
        shape = CircleShape,
        color = scheme.surface.copy(alpha = 0.16f),
        tonalElevation = 0.dp,
        border = BorderStroke(stroke, scheme.onPrimaryContainer.copy(alpha = 0.12f)),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon is 55% of the bubble, so a 40.dp size gives a 22.dp icon; with a null
            // description, screen readers skip it as decorative.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(size * 0.55f),
                tint = scheme.onPrimaryContainer.copy(alpha = 0.92f),
            )
        }
    }
}
