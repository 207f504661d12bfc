package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * A composable utility function that returns a [Int] key.
 * This key increments every [intervalMillis] while [enabled] is true.
 */
@Composable
fun rememberRepeatingGlitchKey(intervalMillis: Long = 1000L, enabled: Boolean): Int {
    var key by remember { mutableStateOf(0) }

    // A new intervalMillis takes effect only after enabled toggles, since it is not an effect key.
    // When disabled, key keeps its last value.
    LaunchedEffect(enabled) {
        while (enabled) {
            // Wait 1000ms (or whatever interval is passed in)
            delay(intervalMillis)
            // Increment the key to trigger the glitch modifier
            key++
        }
    }

    return key
}


/**
 * A Modifier that applies a "Digital VHS/Cyberpunk" glitch effect to triggering a change in [key].
 * Effect combines horizontal sliding and rainbow color tears, modeled after digital signal corruption.
 *
 * Performance Note: Uses [GraphicsLayer] to cache the base un-glitched composable,
 * minimizing CPU overhead while keeping visual detail high.
 *
 * @param key The key to trigger the glitch effect.
 * @param durationMillis The duration of the glitch effect.
 * @param slices The number of slices to use for the glitch effect.
 * @return A Modifier that applies the glitch effect to triggering a change in [key].
 */
fun Modifier.glitchEffect(
    key: Any,
    durationMillis: Int = 500,
    slices: Int = 10
): Modifier = composed {
    // 1. Create a Layer to cache the original composable

    val graphicsLayer = rememberGraphicsLayer()

    // 2. Animate the "intensity" of the glitch from 10f down to 0f
    val progress = remember { mutableStateOf(10f) }

    LaunchedEffect(key) {
        // Reset before animating so a restart mid-run shows full intensity at once. Because
        // progress also starts at 10, the effect plays on first composition too.
        progress.value = 10f // start at 10 so intensity starts at 1f

        // A fresh Animatable per key always runs from 10 to 0. A key change cancels the run in
        // progress.
        Animatable(10f)
            .animateTo(0f, tween(durationMillis, easing = LinearEasing)) {
                progress.value = value
            }
    }

    this.drawWithContent {

        // Record the underlying content into our graphics layer on every draw pass, so later
        // content changes are reflected in the layer.
        graphicsLayer.record {
            this@drawWithContent.drawContent()
        }

        val p = progress.value

        // Normalize intensity for internal use (1.0 at start, 0.0 at end)
        val intensity = p / 10f

        // If the progress is very close to 0, just draw the original content and skip the glitch logic
        // to save CPU cycles and simulate a perfect clear signal.
        if (p < 0.05f) {
            // The animation ends at exactly 0, so the last frame is the plain layer. No state
            // changes after that, so nothing redraws.
            drawLayer(graphicsLayer)
            return@drawWithContent
        }

        // --- THE TEARING & GLITCH ENGINE ---
        val colorShift = (3f * intensity)
        // Two copies offset by up to ±3 px at full intensity, beneath the slices drawn below.
        translate(left = -colorShift) {
            drawLayer(graphicsLayer)
        }
        translate(left = colorShift) {
            drawLayer(graphicsLayer)
        }

        val center = Offset(size.width * 0.5f, size.height * 0.5f)
        // With slices of 0 the loop below never runs.
        val sliceWidth = size.width / slices
        val sliceHeight = size.height / slices

        // Adjust probability of different glitch types based on intensity
        val vTearThreshold = p.toInt()
        val hTearThreshold = p.toInt()
        val scanlineThreshold = p.toInt()

        for (i in 0 until slices) {
            // rand is 0..19. rand and 7 is 0..7, so at p ≥ 8 every slice shifts. (rand and 0x18)
            // == 0 holds only for rand 0..7, which gives column tears a 40% chance per slice once
            // p ≥ 6.
            val rand = Random.nextInt(20)

            // 🎲 DYNAMIC DECISIONS
            // Horizontal slice shifts
            val applyVTear = rand and 7 < vTearThreshold
            val applyHTear = hTearThreshold > 5 && (rand and 0x18) == 0

            // Dynamic intensity for this specific slice
            val shiftValue = if (applyVTear) (Random.nextInt(41) - 20) * intensity else 0f

            // Periodic random scale to "pull" bits of the image
            val scaleValue = if (Random.nextInt(10) < vTearThreshold)
                // Taken with a chance of p.toInt() in 10; stretches horizontally about the center
                // by up to 1 + intensity.
                1f + (Random.nextFloat() * intensity)
            else 1f

            // Apply sliding translation + scale distortion
            translate(left = shiftValue) {
                withTransform({
                    scale(scaleX = scaleValue, scaleY = 1f, pivot = center)
                }) {

                    if (applyHTear) {
                        // Vertical CLIPPING for pixel-column effects
                        val startX = i * sliceWidth
                        val endX = (i + 1) * sliceWidth
                        withTransform({
                            // The extra 1 px overlaps the neighbouring slice, so fractional bounds
                            // leave no seams.
                            clipRect(
                                left = startX, right = endX + 1f,
                                top = 0f, bottom = size.height
                            )
                        }) {
                            drawLayer(graphicsLayer)
                        }
                    } else {
                        // Standard Horizontal CLIPPING
                        val startY = i * sliceHeight
                        val endY = (i + 1) * sliceHeight
                        withTransform({
                            clipRect(
                                left = 0f, right = size.width,
                                top = startY, bottom = endY + 1f
                            )
                        }) {
                            drawLayer(graphicsLayer)

                            // Selective channel tinting for RGB separation
                            val colorAlt = Random.nextInt(30)
                            // Matches p.toInt() of 30 values. For example, p = 6 gives 5..10, a
                            // 20% chance, and the modulo reaches all six colors.
                            if (colorAlt in 5 until (vTearThreshold + 5)) {
                                // SrcAtop tints only where something is already drawn inside the
                                // clip.
                                drawRect(
                                    glitchColors[colorAlt % glitchColors.size],
                                    blendMode = BlendMode.SrcAtop
                                )
                            }
                        }
                    }
                }
            }
        }

        // 📟 SCANLINE ENGINE: Simulates electrical interference bars
        if (scanlineThreshold > 3) {
            // Reached only when p ≥ 4. The bar is 10..39 px high and shifts by up to ±40 ×
            // intensity, e.g. ±32 px at intensity 0.8.
            val scanlineRand = Random.nextInt(81)
            val y = Random.nextFloat() * size.height
            val h = (scanlineRand % 30) + 10f
            val xShift = (scanlineRand - 40) * intensity

            translate(left = xShift) {
                withTransform({
                    clipRect(0f, y, size.width, y + h)
                }) {
                    drawLayer(graphicsLayer)
                    drawRect(
                        cyanScanColor,
                        blendMode = BlendMode.SrcAtop
                    )
                }
            }
        }

        // ⚡ GLOBAL STROBE: occasional full-frame white flash
        if (scanlineThreshold > 7 && Random.nextInt(100) < 3) {
            // Reached only when p ≥ 8, the first fifth of the run (100 ms at the default 500),
            // with a 3% chance per frame.
            drawRect(
                whiteFlashColor,
                blendMode = BlendMode.SrcAtop
            )
        }
    }
}

private val glitchColors = listOf(
    Color(0x66FF0080), // Neon Magenta
    Color(0x6600FFFF), // Cyber Cyan
    Color(0x4D00FF00), // Toxic Green
    Color(0x33FFFFFF), // White Ghost
    Color(0x59FF2D00), // Blood Orange
    Color(0x40FFFF00)  // Acid Yellow
)

private val cyanScanColor = Color(0x4D00FFFF)

private val whiteFlashColor = Color(0x80FFFFFF)
