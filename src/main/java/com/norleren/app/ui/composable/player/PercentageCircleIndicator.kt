/*
 * Fits one line of text into a given width by shrinking its font size until a measurement fits,
 * then draws it without wrapping.
 */
package com.norleren.app.ui.composable.player

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.norleren.app.ui.theme.OverVideoColors

/**
 * AutoSizeText: reduce el fontSize un 10% por paso hasta que el texto quepa en una línea de maxWidth.
 */
@Composable
internal fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    maxWidth: Dp,
    initialFontSize: Float = 16f,
    minFontSize: Float = 8f,
    color: Color = OverVideoColors.textPrimary,
    fontWeight: FontWeight = FontWeight.Medium,
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Measured widths are in pixels, so the Dp limit is converted with the current density before
    // comparing.
    val maxWidthPx = with(density) { maxWidth.toPx() }
    val fittedFontSize =
        remember(text, maxWidthPx, fontWeight, initialFontSize, minFontSize) {
            // A zero or negative width can never fit, so measuring is skipped.
            if (maxWidthPx <= 0f) return@remember minFontSize
            var fontSize = initialFontSize
            while (fontSize > minFontSize) {
                val measured =
                    textMeasurer.measure(
                        text,
                        TextStyle(fontSize = fontSize.sp, fontWeight = fontWeight),
                        maxLines = 1,
                    )
                if (measured.size.width <= maxWidthPx) break
                // Shrinks 10% per step: with the defaults it goes 16, 14.4, 12.96 … 8.50, then
                // 7.65, which ends the loop and is raised to 8 below.
                fontSize *= 0.9f
            }
            fontSize.coerceAtLeast(minFontSize)
        }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fittedFontSize.sp,
        fontWeight = fontWeight,
        softWrap = false,
        maxLines = 1,
    )
}
