/*
 * Draws a shimmer placeholder: a three-stop linear gradient fills a Box and slides along a chosen
 * angle as an outside progress value moves from 0 to 1. The colors default to a tint taken from
 * the app theme. The angle math is remembered, so only the drawing step is recomputed as progress
 * changes. ShimmerProgress in this package yields a value that can drive it.
 */
package com.norleren.app.ui.composable.global.generic.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.util.lerp
import com.materialkolor.ktx.darken
import com.materialkolor.ktx.lighten
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

@Composable
fun ShimmerEffect(
    modifier: Modifier =Modifier,
    progress:Float,
    shimmerColors: List<Color>? = null,
    shimmerAngle:Float = 45f,
) {
    val norlerenTheme = LocalNorlerenTheme.current
    // This is recomputed only when the theme or the explicit list changes. The default list fades
    // from 0.9 alpha to 0.3 and back, which leaves a fainter band in the middle.
    val resolvedColors = remember(norlerenTheme, shimmerColors) {
        shimmerColors ?: run {
            val shimmerColor = if (norlerenTheme.isLight) {
                norlerenTheme.colorBar.darken(1.1f)
            } else {
                norlerenTheme.colorSurface.lighten(1f)
            }
            listOf(
                shimmerColor.copy(alpha = 0.9f),
                shimmerColor.copy(alpha = 0.3f),
                shimmerColor.copy(alpha = 0.9f)
            )
        }
    }
    val angleRadians = remember(shimmerAngle) {
        shimmerAngle * (PI / 180).toFloat()
    }
    val directionX = remember(angleRadians) { cos(angleRadians) }
    val directionY = remember(angleRadians) { sin(angleRadians) }
    Box(
        modifier = modifier
            .drawWithCache {
                // Sweep the gradient along the shimmer direction across the full diagonal
                val diagonal = hypot(size.width.toDouble(), size.height.toDouble()).toFloat()
                // For a 100×100 box at 45°, the diagonal is about 141.4. At progress 0, start is
                // (−100,−100) and end is (0,0), so the band lies outside the box. At progress 1,
                // start is (100,100).
                val animatedOffset = lerp(-diagonal, diagonal, progress)
                val start = Offset(
                    x = animatedOffset * directionX,
                    y = animatedOffset * directionY
                )
                val end = Offset(
                    x = start.x + diagonal * directionX,
                    y = start.y + diagonal * directionY
                )
                val brush = Brush.linearGradient(
                    colors = resolvedColors,
                    start = start,
                    end = end
                )
                onDrawBehind {
                    drawRect(brush = brush)
                }
            }
    )
}
