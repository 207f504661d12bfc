/*
 * Draws a buffering overlay for the player: a positive `newCache` gives a determinate ring that
 * animates toward the clamped percentage and is labelled "N %", while zero or less gives a
 * spinning comet arc labelled with the localized loading string. Both painters work out the same
 * ring geometry from the canvas's shorter side: a stroke of one sixteenth of it, with `MIN_STROKE`
 * as the floor, and 6% padding. The outer composable repeats that arithmetic in dp so the scrim
 * and the auto-sized label sit inside the ring's hole. `drawGlowHead` is shared by both painters
 * and places a radial glow at the arc's leading end from an angle in degrees.
 */
package com.norleren.app.ui.composable.player

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import com.norleren.app.models.player.PlayerState
import com.norleren.app.ui.theme.OverVideoColors
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.loading
import org.jetbrains.compose.resources.stringResource
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Floor for the ring stroke width, so a small indicator still shows a visible ring; both canvases
 * and the scrim sizing apply it.
 */
private val MIN_STROKE = 2.dp

@Composable
fun MyCircularProgressIndicator(
    modifier: Modifier = Modifier,
    playerState: PlayerState.Buffering
) {
    val primaryColor = MaterialTheme.colorScheme.primary
    val tertiary = MaterialTheme.colorScheme.tertiary
    // Any positive cache value selects the determinate ring; zero or negative selects the
    // indeterminate comet.
    val isActuallyBuffering = playerState.newCache > 0

    // Only the ring uses the clamped value; the label below prints the raw `newCache`, so a value
    // of 150 draws a full ring labelled "150 %".
    val pct = playerState.newCache.coerceIn(0, 100)

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (isActuallyBuffering) {
            DeterminateRing(
                modifier = Modifier.fillMaxSize(),
                progressTarget = pct / 100f,
                primary = primaryColor,
                tertiary = tertiary
            )
        } else {
            IndeterminateComet(
                modifier = Modifier.fillMaxSize(),
                primary = primaryColor,
                tertiary = tertiary
            )
        }

        // Scrim under the label: painted only behind the text, not the whole ring.
        val minDp = min(maxWidth.value, maxHeight.value)
        // Same stroke rule as the canvases, in dp. For a 160dp box: stroke 10, padding 9.6 per
        // side, hole 160 - 20 - 19.2 = 120.8.
        val strokeDiameterDp = (minDp / 16f).coerceAtLeast(MIN_STROKE.value)
        val ringCenterDiameterDp = minDp - 2f * strokeDiameterDp - 2f * (minDp * 0.06f)
        // Text width is 70% of the hole minus 8dp, so about 76.56 for a 160dp box; it is never
        // below 1dp, so a tiny box still gets a positive width.
        val textBoxDp = (ringCenterDiameterDp * 0.70f - 8f).coerceAtLeast(1f)
        // Hole plus one stroke equals the canvas stroke's centerline diameter (130.8 for 160dp),
        // so the scrim fades out under the middle of the ring; it is never smaller than the text
        // box.
        val scrimDiameterDp = (ringCenterDiameterDp + strokeDiameterDp).coerceAtLeast(textBoxDp)

        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(scrimDiameterDp.dp)
                .drawBehind {
                    // The gradient is darkest at the center and fully transparent at the scrim's
                    // edge, so no hard circle edge shows over the video.
                    val rPx = size.minDimension / 2f
                    val calmStrong = OverVideoColors.scrim.copy(alpha = 0.38f)
                    val calmMid = OverVideoColors.scrim.copy(alpha = 0.16f)
                    drawCircle(
                        brush = Brush.radialGradient(
                            colorStops = arrayOf(
                                0f to calmStrong,
                                0.60f to calmMid,
                                1f to Color.Transparent
                            ),
                            center = center,
                            radius = rPx
                        ),
                        radius = rPx
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Percentage text when buffering with known progress, otherwise the localized loading
            // resource.
            val label = if (isActuallyBuffering) {
                "${playerState.newCache} %"
            } else {
                stringResource(Res.string.loading)
            }
            // Font starts at 20 and may shrink to 8 to fit within the text width computed above.
            AutoSizeText(
                text = label,
                maxWidth = textBoxDp.dp,
                initialFontSize = 20f,
                minFontSize = 8f
            )
        }
    }
}

/** Indeterminate buffer indicator: a 300° arc spinning clockwise, shaded with a sweep
 * gradient from transparent to a bright head, with a glow drawn at the head. */
@Composable
private fun IndeterminateComet(
    modifier: Modifier,
    primary: Color,
    tertiary: Color
) {
    // Restarting linear rotation from 0 to 360 degrees every 1100 ms; the jump from 360 back to 0
    // looks seamless because the two angles are the same.
    val transition = rememberInfiniteTransition(label = "comet")
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1100, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "comet_rotation"
    )

    // Head colors are primary nudged slightly toward tertiary: 18% for the stroke head and 25% for
    // the glow core.
    val bright = lerp(primary, tertiary, 0.18f)
    val glowColor = lerp(primary, tertiary, 0.25f)

    Canvas(modifier = modifier) {
        val dim = size.minDimension
        val strokePx = (dim / 16f).coerceAtLeast(MIN_STROKE.toPx())
        val padPx = dim * 0.06f
        // Radius of the stroke centerline, so the stroke's outer edge sits `padPx` inside the
        // canvas edge.
        val radiusPx = dim / 2f - strokePx / 2f - padPx
        val c = center
        val topLeft = Offset(c.x - radiusPx, c.y - radiusPx)
        val arcSize = Size(radiusPx * 2f, radiusPx * 2f)
        val stroke = Stroke(width = strokePx, cap = StrokeCap.Round)
        val sweepDeg = 300f

        // The sweep gradient is built inside the rotation, so it turns with the arc. The 300° arc
        // covers gradient fractions 0 to about 0.833, and the bright stop at 0.83 (298.8°) lands
        // right at the arc's end.
        rotate(degrees = rotation, pivot = c) {
            drawArc(
                brush = Brush.sweepGradient(
                    colorStops = arrayOf(
                        0f to Color.Transparent,
                        0.55f to primary.copy(alpha = 0.06f),
                        0.70f to primary.copy(alpha = 0.30f),
                        0.80f to primary.copy(alpha = 0.78f),
                        0.83f to bright,
                        1f to bright
                    ),
                    center = c
                ),
                startAngle = 0f,
                sweepAngle = sweepDeg,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke
            )
        }

        // Head glow centered on the comet head.
        drawGlowHead(
            center = c,
            radius = radiusPx,
            angleDeg = rotation + sweepDeg,
            glowRadius = strokePx * 1.8f,
            coreColor = glowColor,
            midColor = primary
        )
    }
}

/** Determinate ring (cache %): grey track + filled arc from start (-90°). */
@Composable
private fun DeterminateRing(
    modifier: Modifier,
    progressTarget: Float,
    primary: Color,
    tertiary: Color
) {
    // Animate toward the clamped progress value.
    val animatedProgress by animateFloatAsState(
        targetValue = progressTarget.coerceIn(0f, 1f),
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "buffer_progress"
    )

    // Same color blend as the comet, so both modes share the same head and glow look.
    val bright = lerp(primary, tertiary, 0.18f)
    val glowColor = lerp(primary, tertiary, 0.25f)
    val trackColor = OverVideoColors.trackInactive

    Canvas(modifier = modifier) {
        val dim = size.minDimension
        val strokePx = (dim / 16f).coerceAtLeast(MIN_STROKE.toPx())
        val padPx = dim * 0.06f
        val radiusPx = dim / 2f - strokePx / 2f - padPx
        val c = center
        val topLeft = Offset(c.x - radiusPx, c.y - radiusPx)
        val arcSize = Size(radiusPx * 2f, radiusPx * 2f)
        val stroke = Stroke(width = strokePx, cap = StrokeCap.Round)

        // The full track circle is drawn first so the progress arc paints over it.
        drawCircle(color = trackColor, radius = radiusPx, style = stroke)

        // For example, progress 0.42 gives a sweep of 151.2°.
        val sweepDeg = animatedProgress * 360f
        // Skipped at zero, because a round cap and the glow would otherwise draw a dot at 12
        // o'clock with no progress.
        if (sweepDeg > 0f) {
            // Rotating by -90° moves angle 0 from 3 o'clock to 12 o'clock. The gradient spans the
            // whole circle, so at 0.42 the head is only 42% of the way from faded primary to
            // bright.
            rotate(degrees = -90f, pivot = c) {
                drawArc(
                    brush = Brush.sweepGradient(
                        colorStops = arrayOf(
                            0f to primary.copy(alpha = 0.65f),
                            1f to bright
                        ),
                        center = c
                    ),
                    startAngle = 0f,
                    sweepAngle = sweepDeg,
                    useCenter = false,
                    topLeft = topLeft,
                    size = arcSize,
                    style = stroke
                )
            }
            // The glow is drawn outside the rotation, so the -90° offset is added to the angle by
            // hand.
            drawGlowHead(
                center = c,
                radius = radiusPx,
                angleDeg = -90f + sweepDeg,
                glowRadius = strokePx * 1.8f,
                coreColor = glowColor,
                midColor = primary
            )
        }
    }
}

/** Soft radial glow at the point of the ring given by [angleDeg], fading out to transparent. */
private fun DrawScope.drawGlowHead(
    center: Offset,
    radius: Float,
    angleDeg: Float,
    glowRadius: Float,
    coreColor: Color,
    midColor: Color
) {
    // Degrees are converted to radians. With Compose's y axis pointing down, angles grow
    // clockwise: 0 maps to (cx + r, cy) and -90 maps to the top of the ring.
    val rad = angleDeg * PI / 180.0
    val headX = center.x + radius * cos(rad).toFloat()
    val headY = center.y + radius * sin(rad).toFloat()
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = arrayOf(
                0f to coreColor.copy(alpha = 0.55f),
                0.5f to midColor.copy(alpha = 0.22f),
                1f to Color.Transparent
            ),
            center = Offset(headX, headY),
            radius = glowRadius
        ),
        radius = glowRadius,
        center = Offset(headX, headY)
    )
}
