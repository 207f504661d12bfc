/*
 * Renders a screen-high backdrop image with a slow zoom and optional pan, tints it toward the
 * theme surface color once it has loaded, and stacks one or two caller slots above it. The flag
 * set by the downloader's result callback gates both the motion and the overlay gradients, so
 * until it turns true the image shows with no tint and no movement. One infinite transition drives
 * a single progress value that the image's graphics layer reads on each frame.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.materialkolor.ktx.isLight
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedIntoSideInsets
import com.norleren.app.utils.ui.downloader.MyImageDownloader

/**
 * Fullscreen looping KenBurns backdrop image with two composable slots on top:
 *
 * @param cover Primary poster / backdrop URL.
 * @param urlFallback Secondary URL used when [cover] fails to load.
 * @param additionalFallbackUrls Extra URLs tried after [urlFallback].
 * @param coverPercent Fraction (0f..1f) of `min(screenW, screenH)` used as the radial gradient radius
 * applied to the poster. Defaults to 0.6f.
 * @param enableKenBurns Enable a slow infinite push-in (Ken Burns) over the backdrop.
 * @param enableKenBurnsPan When true, add a slow diagonal pan; otherwise keep a centered zoom-only motion.
 * @param contentTopPadding Top padding applied to [content].
 * @param contentBis Optional second floating slot, anchored bottom-center.
 */
@Composable
fun ZIndexedWithImageDownloader(
    cover: String,
    urlFallback: String? = null,
    additionalFallbackUrls: List<String> = emptyList(),
    coverPercent: Float = 0.6f,
    enableKenBurns: Boolean = true,
    enableKenBurnsPan: Boolean = false,
    contentTopPadding: Dp = 16.dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    contentBis: (@Composable () -> Unit)? = null,
) {
    // The surface color serves both as the overlay tint and as the test that picks lighter or
    // heavier alphas by theme.
    val colorSurface: Color = LocalNorlerenTheme.current.colorSurface
    val isLightTheme = colorSurface.isLight()
    val screenSizeInfo = LocalScreenSizeInfo.current
    // This radius is in pixels. For example, a 1080 by 2400 px screen with the 0.6 default gives a
    // radius of 648 px.
    val coverRadiusPX = minOf(screenSizeInfo.wPX, screenSizeInfo.hPX) * coverPercent
    // This flag starts false and changes only through the downloader's onResult callback, so the
    // first frames draw the image unscaled and untinted.
    var isImageLoaded by remember { mutableStateOf(false) }
    val infiniteTransition = rememberInfiniteTransition(label = "backdropKenBurns")
    // The value runs from 0 to 1 over 15 s and then back again, so one full zoom in and out takes
    // 30 s.
    val kenBurnsProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 15_000, easing = LinearEasing),
            // Reverse mode prevents abrupt jumps at loop boundary.
            repeatMode = RepeatMode.Reverse,
        ),
        label = "kenBurnsProgress",
    )
    // The height is the screen height in dp while the width fills the parent.
    Box(
        modifier = modifier
            .height(screenSizeInfo.hDP)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Full-bleed: backdrop in background + overlay gradients + foreground content.
        MyImageDownloader(
            modifier = Modifier
                .fillMaxSize()
                .bleedIntoSideInsets(LocalSideInsetBleed.current)
                .align(Alignment.TopEnd)
                .graphicsLayer {
                    // Progress is read inside the layer block, so each animation frame updates
                    // this layer without recomposing. With Ken Burns off, or with no image loaded,
                    // progress stays 0, which gives scale 1 and no shift.
                    val progress = if (enableKenBurns && isImageLoaded) kenBurnsProgress else 0f
                    val maxIncreaseOfSize = 0.06f
                    // At progress 1 the scale is 1.06, a 6 percent push-in.
                    val scale = 1f + (progress * maxIncreaseOfSize)
                    scaleX = scale
                    scaleY = scale
                    // Without pan the translations keep their default of 0, so the zoom stays
                    // centred on the layer. With pan on, a 1000 by 2000 px layer at progress 1
                    // moves 15 px left and 20 px down.
                    if (enableKenBurnsPan) {
                        translationX = -size.width * 0.015f * progress
                        translationY = size.height * 0.01f * progress
                    }
                }
                .drawWithContent {
                    drawContent()
                    // Both overlays are skipped until the loaded flag turns true.
                    if (isImageLoaded) {
                        // The radial gradient is centred on the top edge, one radius in from the
                        // left. It runs from a faint surface tint to opaque surface at the radius.
                        // The default clamp tiling keeps that opaque end color past the radius, so
                        // only the circle of the image stays visible.
                        drawRect(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    colorSurface.copy(alpha = if (isLightTheme) 0.1f else 0.4f),
                                    colorSurface,
                                ),
                                center = Offset(x = coverRadiusPX, y = 0f),
                                radius = coverRadiusPX,
                            ),
                        )
                        // This gradient leaves the top 70 percent untouched and fades to a 30 or
                        // 50 percent surface tint at the bottom edge.
                        drawRect(
                            brush = Brush.verticalGradient(
                                colorStops = arrayOf(
                                    0f to colorSurface.copy(alpha = 0f),
                                    .7f to colorSurface.copy(alpha = 0f),
                                    1f to colorSurface.copy(alpha = if (isLightTheme) 0.3f else 0.5f),
                                ),
                            ),
                        )
                    }
                },
            url = cover,
            urlFallback = urlFallback,
            additionalFallbackUrls = additionalFallbackUrls,
            contentScale = ContentScale.Crop,
            onResult = { isImageLoaded = it },
        )
        // zIndex 2 draws the main slot above the backdrop, which keeps the default zIndex of 0.
        Box(
            modifier = Modifier
                .zIndex(2f)
                .align(Alignment.TopStart)
                .padding(top = contentTopPadding),
        ) {
            content()
        }
        // The second slot draws at zIndex 3, above the main slot wherever the two overlap, and is
        // anchored to the bottom centre of the screen-high box.
        if (contentBis != null) {
            Box(
                modifier = Modifier
                    .zIndex(3f)
                    .align(Alignment.BottomCenter),
            ) {
                contentBis()
            }
        }
    }
}
