/*
 * Shows a numeric rating as a one-decimal label next to a row of five-pointed stars, where the
 * star at the fractional position is only partly filled. RatingBar clamps the rating, formats the
 * label, builds one unit star polygon and lays the label and StarsRow out with a custom
 * MeasurePolicy, either label above stars or stars left of label. Each policy measures the text
 * first, then shrinks the star size to the text height and the width left over, and measures the
 * star row at that exact fixed size. StarsRow scales the shared polygon to its height and paints
 * every star empty, then paints the filled part on top under a clip.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

@Composable
fun RatingBar(
    rating: Double,
    maxRating: Int = 10,
    modifier: Modifier = Modifier,
    columnDisposition: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.primary,
    emptyColor: Color = MaterialTheme.colorScheme.outline,
    starSize: Dp = 24.dp,
    starSpacing: Dp = 2.dp,
    textGap: Dp = 8.dp,
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
) {
    // A rating of zero or below, after clamping, emits no UI at all. Because of this early return,
    // the later division by maxRating only runs when maxRating is at least 1.
    val safeRating = rating.coerceIn(0.0, maxRating.toDouble())
    if (safeRating <= 0.0) return

    val roundedText = remember(safeRating) {
        // rint rounds half to even on the tenths value: 7.25 gives 72.5, then 72, then "7.2", and
        // 7.36 gives 73.6, then 74, then "7.4". Here s is never negative, so the division and
        // remainder split cleanly into whole and tenth digits.
        val s = Math.rint(safeRating * 10).toLong()
        "${s / 10}.${s % 10}"
    }

    val density = LocalDensity.current
    val starSizePx = remember(density, starSize) { with(density) { starSize.roundToPx() } }
    val spacingPx = remember(density, starSpacing) { with(density) { starSpacing.roundToPx() } }
    val textGapPx = remember(density, textGap) { with(density) { textGap.roundToPx() } }
    // There is one gap between each pair of neighbouring stars, so 10 stars with 2px spacing need
    // 18px.
    val totalSpacing = remember(spacingPx, maxRating) { spacingPx * (maxRating - 1).coerceAtLeast(0) }

    // Star polygon shared by every star: outer radius 1, inner radius 0.5,
    // tip pointing up. Scaled to the star size inside drawWithCache.
    val starUnitPoints = remember {
        // Ten vertices alternate between the outer and inner radius, 36 degrees apart, starting at
        // -90 degrees, which points up because screen y grows downward. They are stored as 20
        // interleaved x,y floats, and StarsRow reads exactly that many.
        val n = 5
        val points = FloatArray(n * 4)
        val startAngle = -PI / 2
        val angleStep = 2 * PI / (n * 2)
        for (i in 0 until n * 2) {
            val a = startAngle + i * angleStep
            val r = if (i % 2 == 0) 1f else 0.5f
            points[i * 2] = (cos(a) * r).toFloat()
            points[i * 2 + 1] = (sin(a) * r).toFloat()
        }
        points
    }

    if (columnDisposition) {
        // The remember keys are exactly the values the policy captures, so it is rebuilt only when
        // one of them changes.
        val policy = remember(totalSpacing, maxRating, starSizePx) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    // With zero minimums the text takes its natural size even when the parent
                    // forces a minimum size.
                    val loose = constraints.copy(minWidth = 0, minHeight = 0)
                    val textPlaceable = measurables[0].measure(loose)

                    val maxW = if (constraints.maxWidth != Constraints.Infinity) constraints.maxWidth else Constraints.Infinity
                    val availableForStars = (maxW - totalSpacing) / maxRating
                    // The star side is capped by starSizePx, by 92% of the text height and by the
                    // width share. For example, with 72px, a 50px-tall label (46) and 400px wide
                    // with 18px of spacing ((400-18)/10 = 38), the side is 38px. With unbounded
                    // width the share is huge and never binds.
                    val finalStarSize = min(
                        min(starSizePx, (textPlaceable.height * 0.92f).toInt()),
                        availableForStars.coerceAtLeast(0)
                    )
                    val starsWidth = finalStarSize * maxRating + totalSpacing
                    val starsPlaceable = measurables[1].measure(
                        Constraints.fixed(starsWidth, finalStarSize)
                    )

                    // The totals are clamped to the incoming constraints, so a tight parent can
                    // make the layout smaller than its children.
                    val width = maxOf(textPlaceable.width, starsWidth).coerceIn(constraints.minWidth, constraints.maxWidth)
                    val height = (textPlaceable.height + finalStarSize).coerceIn(constraints.minHeight, constraints.maxHeight)

                    return layout(width, height) {
                        // coerceAtLeast keeps a child at the left edge instead of a negative
                        // offset when the clamped width is narrower than it.
                        val textX = ((width - textPlaceable.width) / 2).coerceAtLeast(0)
                        textPlaceable.placeRelative(textX, 0)
                        val starsX = ((width - starsWidth) / 2).coerceAtLeast(0)
                        starsPlaceable.placeRelative(starsX, textPlaceable.height)
                    }
                }
            }
        }

        Layout(
            content = {
                Text(
                    text = roundedText,
                    color = textColor,
                    style = textStyle,
                )
                StarsRow(
                    rating = { safeRating.toFloat() },
                    maxRating = maxRating,
                    filledColor = textColor,
                    emptyColor = emptyColor,
                    spacingPx = spacingPx,
                    unitPoints = starUnitPoints,
                )
            },
            modifier = modifier,
            measurePolicy = policy,
        )
    } else {
        val policy = remember(textGapPx, totalSpacing, maxRating, starSizePx) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    val loose = constraints.copy(minWidth = 0, minHeight = 0)
                    // In this arrangement the stars are the first child and the text is the
                    // second, matching the content order below.
                    val textPlaceable = measurables[1].measure(loose)

                    // Stars get only the width that remains after the text and the gap, and never
                    // less than zero.
                    val maxW = if (constraints.maxWidth != Constraints.Infinity)
                        (constraints.maxWidth - textPlaceable.width - textGapPx).coerceAtLeast(0)
                    else Constraints.Infinity

                    val availableForStars = (maxW - totalSpacing) / maxRating
                    val finalStarSize = min(
                        min(starSizePx, (textPlaceable.height * 0.92f).toInt()),
                        availableForStars.coerceAtLeast(0)
                    )
                    val starsWidth = finalStarSize * maxRating + totalSpacing
                    val starsPlaceable = measurables[0].measure(
                        Constraints.fixed(starsWidth, finalStarSize)
                    )

                    val width = (starsWidth + textGapPx + textPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
                    val height = maxOf(finalStarSize, textPlaceable.height).coerceIn(constraints.minHeight, constraints.maxHeight)

                    return layout(width, height) {
                        // Stars are centred vertically. The text is then centred on the stars'
                        // middle line, so both share one centre whichever is taller.
                        val starsTopY = (height - finalStarSize) / 2
                        starsPlaceable.placeRelative(0, starsTopY)
                        val textTopY = (starsTopY + finalStarSize / 2f - textPlaceable.height / 2f).toInt()
                        textPlaceable.placeRelative(starsWidth + textGapPx, textTopY)
                    }
                }
            }
        }

        Layout(
            content = {
                StarsRow(
                    rating = { safeRating.toFloat() },
                    maxRating = maxRating,
                    filledColor = textColor,
                    emptyColor = emptyColor,
                    spacingPx = spacingPx,
                    unitPoints = starUnitPoints,
                )
                Text(
                    text = roundedText,
                    color = textColor,
                    style = textStyle,
                )
            },
            modifier = modifier,
            measurePolicy = policy,
        )
    }
}

/**
 * The rating is passed as a lambda and read only inside onDrawBehind, so the value is taken at
 * draw time.
 */
@Composable
private fun StarsRow(
    rating: () -> Float,
    maxRating: Int,
    filledColor: Color,
    emptyColor: Color,
    spacingPx: Int,
    unitPoints: FloatArray,
    modifier: Modifier = Modifier,
) {
    Spacer(
        modifier
            .fillMaxSize()
            .drawWithCache {
                // Each star occupies a square whose side is the row's height.
                val starSide = size.height
                // Stars sit one side plus one spacing apart, which together with the measured
                // width makes the row fill exactly.
                val stride = starSide + spacingPx
                val starBox = Size(starSide, starSide)
                val cx = starBox.width / 2f
                val cy = starBox.height / 2f
                val radius = min(starBox.width, starBox.height) / 2f

                // The path is built in the cache block, so it is reused across draws and rebuilt
                // when the drawing size changes.
                val starPath = Path().apply {
                    moveTo(cx + unitPoints[0] * radius, cy + unitPoints[1] * radius)
                    // This adds the remaining nine vertices, and close() joins the last one back
                    // to the top tip.
                    for (i in 2 until 20 step 2) {
                        lineTo(cx + unitPoints[i] * radius, cy + unitPoints[i + 1] * radius)
                    }
                    close()
                }

                onDrawBehind {
                    // For r = 6.4, full is 6 and frac is 0.4: stars 0 to 5 are full, star 6 is 40%
                    // filled and the rest are empty. When r equals maxRating, full is never
                    // reached by the loop.
                    val r = rating().coerceIn(0f, maxRating.toFloat())
                    val full = r.toInt()
                    val frac = (r - full).coerceIn(0f, 1f)
                    var x = 0f
                    for (i in 0 until maxRating) {
                        val fill = when {
                            i < full -> 1f
                            i == full && frac > 0f -> frac
                            else -> 0f
                        }

                        translate(left = x) {
                            drawPath(starPath, emptyColor)
                            if (fill > 0f) {
                                // The clip starts at the star's left edge in translated
                                // coordinates, so the fill grows left to right across the square.
                                clipRect(right = starSide * fill, bottom = starSide) {
                                    drawPath(starPath, filledColor)
                                }
                            }
                        }
                        x += stride
                    }
                }
            }
    )
}
