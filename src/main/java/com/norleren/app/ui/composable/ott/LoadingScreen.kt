/*
 * Draws a full-screen loading showcase for one item: a gradient backdrop, a floating poster with a
 * glow beneath it, the item name, a pulsing status label and an indeterminate progress bar.
 * Scan_Animation owns two animation sources and passes them down to the private composables, which
 * turn them into graphicsLayer transforms. The first is a one-shot entry progress that runs from 0
 * to 1. The second is an endless phase angle that sweeps 0 to 2π. Reduced motion, whether
 * requested or forced by a zero system motion scale, holds the phase at 0 so every wave term
 * becomes 0. Sizes and spacings come from LoadingShowcaseTokens and are chosen by the screen's
 * height and width categories.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.downloader.MyImageDownloader

import kotlin.math.PI
import kotlin.math.sin

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.loading

import org.jetbrains.compose.resources.stringResource

/**
 * Height category picks the compact token set for the poster and spacings, and width category
 * picks the title size; reducedMotion only shortens the entry and stops the ambient waves.
 */
@Composable
fun Scan_Animation(
    modifier: Modifier,
    itemData: MyGenericDataItemGrid,
    reducedMotion: Boolean = false,
) {
    val screenSizeInfo = LocalScreenSizeInfo.current
    val compactHeight = screenSizeInfo.heightCategory() ==
        ScreenSizeInfo.HeightEnum.COMPACT
    val expandedWidth = screenSizeInfo.widthCategory() ==
        ScreenSizeInfo.WidthEnum.EXPANDED
    // A zero motion duration scale means animations are turned off system-wide.
    val scope = rememberCoroutineScope()
    // The scale is looked up in the remembered scope's coroutine context; when it is absent, the
    // code treats it as 1, so motion stays on.
    val motionScale = scope.coroutineContext[MotionDurationScale]
    val systemMotionDisabled = (motionScale?.scaleFactor ?: 1f) == 0f
    // Requested reduced motion still plays a short entry, but only the system flag skips the entry
    // entirely.
    val effectiveReducedMotion = reducedMotion || systemMotionDisabled

    // Remembered without keys, so one Animatable survives recomposition; starting at 1 when system
    // motion is off means the first frame already shows the full content.
    val entryProgress = remember {
        Animatable(if (systemMotionDisabled) 1f else 0f)
    }
    // Keyed on both flags, so a change to either one snaps progress back to 0 and replays the
    // entry: 400 ms when reduced, 700 ms otherwise, and no animation (held at 1) when system
    // motion is off.
    LaunchedEffect(reducedMotion, systemMotionDisabled) {
        entryProgress.snapTo(if (systemMotionDisabled) 1f else 0f)
        if (!systemMotionDisabled) {
            entryProgress.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = if (reducedMotion) 400 else 700,
                ),
            )
        }
    }

    // Linear sweep of one full turn every 4200 ms, so at 1050 ms the phase is π/2; reading .value
    // here recomposes this function each frame and re-passes the phase to the children.
    val float = if (effectiveReducedMotion) {
        0f
    } else {
        val transition = rememberInfiniteTransition(label = "loadingShowcase")
        transition.animateFloat(
            initialValue = 0f,
            targetValue = (2 * PI).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 4_200,
                    easing = LinearEasing,
                ),
            ),
            label = "ambientPhase",
        ).value
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared first so it is drawn behind everything else in the Box.
        MinimalShowcaseBackdrop(modifier = Modifier.fillMaxSize())

        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            val fraction = if (compactHeight) {
                LoadingShowcaseTokens.PosterCompactFraction
            } else {
                LoadingShowcaseTokens.PosterDefaultFraction
            }
            val maxPosterHeight = if (compactHeight) {
                LoadingShowcaseTokens.PosterCompactMaxHeight
            } else {
                LoadingShowcaseTokens.PosterMaxHeight
            }
            // The poster takes a fraction of the available height but never exceeds the cap; with
            // 800 dp available and fraction f, it is 800·f dp unless that is larger than the
            // maximum.
            val posterHeight = minOf(maxHeight * fraction, maxPosterHeight)
            val horizontalPadding = if (compactHeight) {
                LoadingShowcaseTokens.CompactScreenPadding
            } else {
                LoadingShowcaseTokens.ScreenPadding
            }

            // widthIn caps the width before fillMaxWidth, so wide screens get a bounded, centered
            // column; the padding is applied inside that width.
            Column(
                modifier = Modifier
                    .widthIn(max = LoadingShowcaseTokens.ContentMaxWidth)
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The glow is declared before the cover, so it is drawn beneath it. Its width is
                // 0.82 of the poster height, and the poster is 2/3 as wide as it is tall, so a 300
                // dp poster is 200 dp wide and sits over a 246 dp glow.
                Box(contentAlignment = Alignment.Center) {
                    ShowcaseGlow(
                        phase = float,
                        reducedMotion = effectiveReducedMotion,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .offset(y = LoadingShowcaseTokens.GlowOffset)
                            .width(posterHeight * 0.82f)
                            .height(LoadingShowcaseTokens.GlowHeight),
                    )
                    ShowcaseCover(
                        itemData = itemData,
                        posterHeight = posterHeight,
                        entryProgress = entryProgress.value,
                        phase = float,
                        reducedMotion = effectiveReducedMotion,
                    )
                }

                Spacer(
                    Modifier.height(
                        if (compactHeight) {
                            LoadingShowcaseTokens.CompactCoverToTitleSpacing
                        } else {
                            LoadingShowcaseTokens.CoverToTitleSpacing
                        },
                    ),
                )

                // Uses the same entry progress as the cover, but AnimatedTitle delays its own fade
                // until a quarter of the entry has passed.
                AnimatedTitle(
                    text = itemData.name,
                    entryProgress = entryProgress.value,
                    expanded = expandedWidth,
                )

                Spacer(
                    Modifier.height(
                        if (compactHeight) {
                            LoadingShowcaseTokens.CompactStatusSpacing
                        } else {
                            LoadingShowcaseTokens.StatusSpacing
                        },
                    ),
                )
                LoadingStatus(
                    phase = float,
                    reducedMotion = effectiveReducedMotion,
                )

                // Uses the same spacing as above the status, so the label sits evenly between the
                // title gap and the bar.
                Spacer(
                    Modifier.height(
                        if (compactHeight) {
                            LoadingShowcaseTokens.CompactStatusSpacing
                        } else {
                            LoadingShowcaseTokens.StatusSpacing
                        },
                    ),
                )
                // With no progress value, the bar is indeterminate. Its width is 42% of the
                // column, then clamped: a 600 dp column gives 252 dp before the min and max apply.
                // The clip rounds its ends.
                LinearProgressIndicator(
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.42f)
                        .widthIn(
                            min = LoadingShowcaseTokens.ProgressMinWidth,
                            max = LoadingShowcaseTokens.ProgressMaxWidth,
                        )
                        .height(LoadingShowcaseTokens.ProgressHeight)
                        .clip(CircleShape),
                )
            }
        }
    }
}

/**
 * Three evenly spaced stops at 0, 0.5 and 1 fade from surfaceContainerLow at the top to surface at
 * the middle, leaving the lower half solid surface.
 */
@Composable
private fun MinimalShowcaseBackdrop(modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = modifier.background(
            Brush.verticalGradient(
                colors = listOf(
                    colors.surfaceContainerLow,
                    colors.surface,
                    colors.surface,
                ),
            ),
        ),
    )
}

/**
 * sin(2·phase) pulses twice per ambient cycle. Layer alpha swings between 0.09 and 0.15 and
 * horizontal scale between 0.975 and 1.025; with reduced motion it stays at 0.12 and 1. The radial
 * gradient's radius is half the canvas width, so the color fades out toward the oval's left and
 * right ends.
 */
@Composable
private fun ShowcaseGlow(
    phase: Float,
    reducedMotion: Boolean,
    modifier: Modifier = Modifier,
) {
    val pulse = if (reducedMotion) 0f else sin(phase * 2f)
    val primary = MaterialTheme.colorScheme.primary
    Canvas(
        modifier = modifier.graphicsLayer {
            alpha = 0.12f + pulse * 0.03f
            scaleX = 1f + pulse * 0.025f
        },
    ) {
        drawOval(
            brush = Brush.radialGradient(
                colors = listOf(
                    primary,
                    primary.copy(alpha = 0.35f),
                    Color.Transparent,
                ),
                center = center,
                radius = size.width / 2f,
            ),
        )
    }
}

/**
 * waveX and waveZ are sin(phase) while waveY is cos(phase), a quarter turn ahead, so the X and Y
 * tilts peak at different times and the poster wobbles in a loop rather than rocking on one axis.
 * The vertical float follows waveX, and the entry offset shrinks from EntryTranslation to 0 as
 * progress reaches 1.
 */
@Composable
private fun ShowcaseCover(
    itemData: MyGenericDataItemGrid,
    posterHeight: Dp,
    entryProgress: Float,
    phase: Float,
    reducedMotion: Boolean,
) {
    val density = LocalDensity.current
    val waveX = if (reducedMotion) 0f else sin(phase)
    val waveY = if (reducedMotion) 0f else sin(phase + (PI / 2).toFloat())
    val waveZ = if (reducedMotion) 0f else sin(phase)
    val floatTranslate = with(density) {
        LoadingShowcaseTokens.FloatTranslation.toPx()
    } * waveX
    val entryTranslate = with(density) {
        LoadingShowcaseTokens.EntryTranslation.toPx()
    } * (1f - entryProgress)
    Surface(
        modifier = Modifier
            .height(posterHeight)
            .aspectRatio(2f / 3f)
            .graphicsLayer {
                alpha = entryProgress
                // Starts turned -8° and settles at 0, plus a ±5.5° wobble; at progress 0.5 and
                // phase 0 (waveY = 1), this gives -4 + 5.5 = 1.5°.
                rotationY = -8f * (1f - entryProgress) + waveY * 5.5f
                rotationX = -waveX * 3f
                rotationZ = waveZ * 0.8f
                translationY = entryTranslate + floatTranslate
                // Entry grows the poster from 0.94 to 1; the wobble factor maps waveX from -1..1
                // onto 1..1.015, so at full entry and phase π/2 the scale is 1.015.
                val scale = (0.94f + 0.06f * entryProgress) *
                    (if (reducedMotion) 1f else 1f + ((waveX + 1f) / 2f) * 0.015f)
                scaleX = scale
                scaleY = scale
                // Multiplied by the display density so the value grows with pixel density; a
                // larger distance flattens the perspective of the X and Y rotations.
                cameraDistance = 24f * density.density
            },
        shape = MaterialTheme.shapes.largeIncreased,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        tonalElevation = LoadingShowcaseTokens.PosterTonalElevation,
        shadowElevation = LoadingShowcaseTokens.PosterShadowElevation,
        border = BorderStroke(
            width = LoadingShowcaseTokens.PosterBorderWidth,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.55f),
        ),
    ) {
        // The image is only requested for a non-blank cover; otherwise the Surface color shows.
        // Loading and error both use the same empty placeholder, so only a successful load draws
        // anything.
        if (itemData.cover.isNotBlank()) MyImageDownloader(
            url = itemData.cover,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            modifierSuccess = Modifier.fillMaxSize(),
            contentDescription = itemData.cover,
            loadingPlaceHolder = ComposableSingletonsLoadingScreen.emptyPlaceholder,
            errorPlaceHolder = ComposableSingletonsLoadingScreen.emptyPlaceholder,
        )
        // Declared after the image so it draws on top: primary at 8% alpha on the left edge,
        // fading to transparent by the middle.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
                            Color.Transparent,
                            Color.Transparent,
                        ),
                    ),
                ),
        )
    }
}

@Composable
private fun AnimatedTitle(
    text: String,
    entryProgress: Float,
    expanded: Boolean,
) {
    val density = LocalDensity.current
    // Remaps entry progress 0.25..1 onto 0..1, so the title stays hidden for the first quarter of
    // the entry; an entry of 0.625 gives 0.5, which means half opacity and half of the slide left
    // to go.
    val titleProgress = ((entryProgress - 0.25f) / 0.75f).coerceIn(0f, 1f)
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                alpha = titleProgress
                translationY = with(density) {
                    LoadingShowcaseTokens.TitleTranslation.toPx()
                } * (1f - titleProgress)
            },
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = if (expanded) {
            MaterialTheme.typography.headlineMedium
        } else {
            MaterialTheme.typography.headlineSmall
        }.copy(fontWeight = FontWeight.SemiBold),
    )
}

@Composable
private fun LoadingStatus(
    phase: Float,
    reducedMotion: Boolean,
) {
    // sin(5·phase) gives five pulses per 4.2 s cycle, about 0.84 s each, and keeps alpha between
    // 0.72 and 0.90; phase 0 gives 0.81, and reduced motion holds it at 0.78.
    val pulse = if (reducedMotion) {
        0.78f
    } else {
        0.72f + ((sin(phase * 5f) + 1f) / 2f) * 0.18f
    }
    Text(
        text = stringResource(Res.string.loading),
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = pulse),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}
