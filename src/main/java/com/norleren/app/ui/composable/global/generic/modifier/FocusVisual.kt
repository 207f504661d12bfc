package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed

import kotlinx.coroutines.flow.filterNot

private val AURA_ALPHAS = floatArrayOf(
    0.30f, 0.18f, 0.10f, 0.05f, 0.02f,
)

/** Container fill for a focus-reactive container. */
@Composable
fun focusedContainerColor(isFocused: Boolean, resting: Color): Color {
    return when {
        // When hasFocusNeed is false, the resting colour is always returned.
        isFocused && hasFocusNeed -> MaterialTheme.colorScheme.secondaryContainer
        else -> resting
    }
}

/** Content color paired with [focusedContainerColor]. */
@Composable
fun focusedContentColor(isFocused: Boolean, resting: Color): Color {
    return when {
        isFocused && hasFocusNeed -> MaterialTheme.colorScheme.onSecondaryContainer
        else -> resting
    }
}

@Composable
fun Modifier.revealOnFocus(
    isFocused: Boolean,
    key: Any = Unit,
    rect: ((Density) -> Rect)? = null,
): Modifier {
    val requester = remember { BringIntoViewRequester() }
    val density = LocalDensity.current
    // The key restarts the effect, so the bring-into-view can run again while focus stays the
    // same.
    LaunchedEffect(isFocused, key) {
        if (isFocused && hasFocusNeed) {
            // A null rect brings the whole bounds into view. The density is the one captured at
            // composition.
            requester.bringIntoView(rect?.invoke(density))
        }
    }
    // The requester only has a target once it is attached here.
    return bringIntoViewRequester(requester)
}

/** Converts a shape's outline to a path so halos/strokes match the shape's silhouette. */
private fun Outline.asPath(): Path = when (this) {
    is Outline.Generic -> path
    is Outline.Rounded -> Path().apply { addRoundRect(roundRect) }
    is Outline.Rectangle -> Path().apply { addRect(rect) }
}

/**
 * Draws the focus visual along the shape's outline: [containerColor] underneath, the focused
 * container fill, a halo or aura behind and a ring on top, all faded through an animated alpha,
 * and applies the focus scale.
 */
@Composable
fun Modifier.focusVisual(
    style: FocusVisualStyle,
    isFocused: Boolean,
    shape: Shape = CircleShape,
    borderWidth: Dp = 2.dp,
    focusedScale: Float = style.focusedScale,
    unfocusedScale: Float = 1f,
    showRelief: Boolean = false,
    /**
     * When false, no focused container fill is drawn; focus shows only the ring and the
     * halo or aura.
     */
    drawFocusedContainer: Boolean = style.paintsFocusedContainer,
    containerColor: Color = Color.Transparent,
    scaleAnimationSpec: AnimationSpec<Float>? = null,
    interactionSource: MutableInteractionSource? = null,
): Modifier {
    // Focus accents only show when hasFocusNeed is set.
    val focused = isFocused && hasFocusNeed

    // Fade in with the theme's fast effects spec; snap out.
    val target = if (focused) 1f else 0f
    // snap() and fastEffectsSpec() are different generic instantiations; keep the mixed AnimationSpec typed.
    val animationSpec: FiniteAnimationSpec<Float> =
        if (focused) MaterialTheme.motionScheme.fastEffectsSpec() else snap()
    val focusAlpha by animateFloatAsState(
        targetValue = target,
        animationSpec = animationSpec,
        label = "focusVisual.alpha",
    )

    val colors = MaterialTheme.colorScheme

    // Focus interactions are filtered out so only this modifier draws the focus indication.
    val indicationSource = remember(interactionSource) {
        // A null interactionSource gives a null source here, and no interactions are forwarded.
        interactionSource?.let { source ->
            object : InteractionSource {
                override val interactions =
                    source.interactions.filterNot { interaction -> interaction is FocusInteraction }
            }
        }
    }

    return drawWithCache {
        // focusAlpha is read only inside the draw lambdas, so animation frames redraw without
        // rebuilding this path. The path is rebuilt when the size changes.
        val path = shape.createOutline(size, layoutDirection, this).asPath()
        // The halo is tinted with the current primary colour.
        val focusHalo = if (style.drawsHalo) {
            // The radius is 0.92 × maxDimension, so the halo reaches past the bounds: about 44 dp
            // for a 48 dp box.
            Brush.radialGradient(
                0f to colors.primary.copy(alpha = 0.46f),
                0.46f to colors.primary.copy(alpha = 0.20f),
                1f to Color.Transparent,
                center = Offset(size.width / 2f, size.height / 2f),
                radius = size.maxDimension * 0.92f,
            )
        } else {
            null
        }
        val auraStrokeWidths = if (style.drawsHalo) {
            // Left empty when a halo is drawn; the halo branch never indexes it.
            FloatArray(0)
        } else {
            // Widths grow in 2.8 dp steps: 2.8, 5.6, 8.4, 11.2 and 14 dp, matching AURA_ALPHAS by
            // index. They are converted to px only when the cache rebuilds, not on every frame.
            FloatArray(AURA_ALPHAS.size) { index -> (2.8f * (index + 1)).dp.toPx() }
        }
        onDrawBehind {
            // Unfocusing snaps the alpha to 0, so the behind layer stops drawing right away.
            if (focusAlpha > 0f) {
                if (focusHalo != null) {
                    drawCircle(
                        brush = focusHalo,
                        radius = size.maxDimension * 0.92f,
                        center = Offset(size.width / 2f, size.height / 2f),
                        alpha = focusAlpha,
                    )
                } else {
                    // Strokes are centred on the outline and drawn widest-first, so the narrow,
                    // stronger strokes land on top of the wide, faint ones. Where they overlap
                    // their alphas add up, so the glow is densest at the edge and fades outward.
                    for (index in AURA_ALPHAS.indices.reversed()) {
                        drawPath(
                            path = path,
                            color = colors.primary.copy(alpha = AURA_ALPHAS[index] * focusAlpha),
                            style = Stroke(width = auraStrokeWidths[index]),
                        )
                    }
                }
            }
        }
    }.borderAndScaleFocus(
        isFocused,
        shape,
        // The border of borderAndScaleFocus stays off; the ring is drawn below.
        showBorder = false,
        focusedScale = focusedScale,
        unfocusedScale = unfocusedScale,
        showRelief = showRelief,
        scaleAnimationSpec = scaleAnimationSpec,
        interactionSource = indicationSource,
    ).drawWithCache {
        // The host's own fill belongs below focus; the focused container paint is drawn on top of it.
        val path = shape.createOutline(size, layoutDirection, this).asPath()
        val ringPx = borderWidth.toPx()
        onDrawWithContent {
            // Drawn before the focus fill, so the focus fill tints over the host colour instead of
            // being hidden by it.
            if (containerColor.alpha > 0f) drawPath(path, containerColor)
            if (focusAlpha > 0f && drawFocusedContainer) {
                if (style.usesMaterialContainer) {
                    drawPath(path, colors.secondaryContainer.copy(alpha = focusAlpha))
                } else {
                    // Scrim first, then a light primaryContainer overlay on top.
                    drawPath(path, colors.scrim.copy(alpha = 0.84f * focusAlpha))
                    drawPath(path, colors.primaryContainer.copy(alpha = 0.38f * focusAlpha))
                }
            }
            // Fills go below the content and the ring goes above it, so the ring stays visible
            // over the content.
            drawContent()
            if (focusAlpha > 0f) {
                // A wide scrim stroke behind the primary ring keeps the ring readable; both fade
                // with the same alpha.
                drawPath(
                    path = path,
                    color = colors.scrim.copy(alpha = 0.9f * focusAlpha),
                    style = Stroke(width = ringPx * 3f),
                )
                // Drawn after the scrim stroke, which is three times as wide. With 2 dp this
                // leaves 2 dp of scrim visible on each side of the ring.
                drawPath(
                    path = path,
                    color = colors.primary.copy(alpha = focusAlpha),
                    style = Stroke(width = ringPx),
                )
            }
        }
    }
}
