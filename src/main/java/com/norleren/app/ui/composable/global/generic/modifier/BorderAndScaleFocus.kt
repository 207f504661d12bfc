package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norleren.app.appLevel.globalConstant.hasFocusNeed

/**
 * Default shape used when none is provided.
 */
private val DefaultShape = RoundedCornerShape(16.dp)

/**
 * When true, [borderAndScaleFocus] scales from the top edge instead of the center.
 */
val LocalFocusScaleTopAnchored: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * TV-focus modifier that:
 *
 * 1) Animates the scale between the focused and unfocused values.
 * 2) Draws a focus border (only when hasFocusNeed == true).
 * 3) Draws a subtle "relief" highlight (rim lighting) over the content once focused.
 *
 * Why this exists:
 * - In a remote/keyboard first UI, focus must be visually obvious without relying on color contrast alone.
 * - The highlight adds depth and draws the eye toward the focused card.
 *
 * How it works:
 * - Clips the content to the same shape used by the border.
 * - Builds a gradient brush in Compose.
 * - Converts Shape -> Path so the gradient can be clipped to the exact shape outline.
 * - drawWithCache keeps brushes/paths until the size or the inputs change, instead of rebuilding them on every draw.
 *
 * Parameters:
 *
 * @param isFocused If true, the modifier treats this element as focused.
 *
 * @param shape Optional custom shape. If null, [DefaultShape] is used.
 *
 * @param borderWidth Border thickness in dp.
 *
 * @param showBorder Whether the focus border is drawn.
 *
 * @param borderColor Focus border color.
 *
 * @param showRelief If true, draws a top-left anchored gradient highlight over the entire content box.
 *
 * @param reliefColor Base color used by the gradient. The gradient fades to transparent.
 * For best results, choose a color close to onSurface (default) so the highlight remains subtle in both themes.
 *
 * @param reliefStrength Maximum alpha of the "relief" highlight.
 *
 * How it works:
 * The parameter reliefStrength is the base opacity of the highlight gradient.
 * For example:
 * reliefStrength = 0.12f means the brightest part of the highlight is 12% alpha.
 * The gradient fades to transparent, so only a local area is visibly affected.
 *
 * @param innerShadeStrength
 * How it works:
 * The parameter innerShadeStrength controls the maximum darkness of the inner bottom-right shading.
 * It is multiplied by how much “relief” is currently active, so the shade grows with the highlight animation.
 *
 * @param animDurationMs Duration for the relief reveal anim.
 *
 * @param scaleAnimationSpec If provided, overrides the default spec.
 * Otherwise uses MaterialTheme.motionScheme.defaultSpatialSpec().
 *
 * @param focusedScale Focused scale.
 *
 * @param unfocusedScale Unfocused scale (slightly compressed by default for contrast).
 *
 * @param interactionSource When provided (e.g. from clickable/combinedClickable), adds a ripple indication.
 */
@Composable
fun Modifier.borderAndScaleFocus(
    isFocused: Boolean,
    shape: Shape? = null,

    borderWidth: Dp = 2.dp,
    showBorder: Boolean = true,
    borderColor: Color = MaterialTheme.colorScheme.onSurface,

    focusedScale: Float = 1.00f,
    unfocusedScale: Float = 0.98f,

    showRelief: Boolean = true,
    reliefStrength: Float = 0.10f,
    reliefColor: Color = MaterialTheme.colorScheme.onSurface,
    innerShadeStrength: Float = 0.10f,

    animDurationMs: Int = 180,
    scaleAnimationSpec: AnimationSpec<Float>? = null,

    interactionSource: InteractionSource? = null,
): Modifier {
    // The same resolved shape is shared by the clip, the relief and the border, so all three
    // outlines line up.
    val resolvedShape = shape ?: DefaultShape

    /* Only focus if isFocused = true */
    val focused = hasFocusNeed && isFocused

    /* Without focus handling the element keeps its natural size */
    val targetScale = when {
        // When hasFocusNeed is false, both focusedScale and unfocusedScale are ignored and the
        // element always stays at full size.
        !hasFocusNeed -> 1f
        focused -> focusedScale
        else -> unfocusedScale
    }

    // The caller's spec takes priority. Otherwise the theme's spatial motion spec is used, so
    // scale motion matches the rest of the theme.
    val resolvedSpring = scaleAnimationSpec
        ?: MaterialTheme.motionScheme.defaultSpatialSpec<Float>()

    /* The code that makes the scaling animation happen */
    val scale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = resolvedSpring,
        label = "borderAndScaleFocus.scale",
    )

    // This static local is read on every composition. Changing the provided value recomposes
    // everything under the provider.
    val topAnchored = LocalFocusScaleTopAnchored.current

    /* Focused zIndex so the scaled item isn't hidden behind its neighbors */
    return this.zIndex(if (focused) 2f else 1f)
        .graphicsLayer {
            // The scale is applied in the graphics layer, so the measured size stays the same and
            // neighbors do not shift. A 200dp card at 0.98f is drawn at 196dp in the same slot.
            scaleX = scale
            scaleY = scale
            /* Scale from the top edge when the surrounding layout asks for it */
            if (topAnchored) transformOrigin = TransformOrigin(0.5f, 0f)
        }
        /* Clip before relief/border so relief draws in the same shape */
        .clip(resolvedShape)
        /* Ripple when an interaction source is provided */
        .then(
            if (interactionSource != null) {
                // The indication is placed after the clip, so the bounded ripple is cut to the
                // same shape as the content.
                Modifier.indication(interactionSource, ripple(bounded = true))
            } else Modifier
        )
        /* Relief is drawn over the content first, then focusBorder draws the border */
        .reliefOnContent(
            shape = resolvedShape,
            enabled = showRelief && focused,
            durationMs = animDurationMs,
            reliefStrength = reliefStrength,
            reliefColor = reliefColor,
            innerShadeStrength = innerShadeStrength,
        )
        .focusBorder(
            shape = resolvedShape,
            isFocused = isFocused,
            showBorder = showBorder,
            borderWidth = borderWidth,
            borderColor = borderColor,
        )
}

/**
 * Draws a focus border only when all conditions are true:
 * - hasFocusNeed == true (TV-first target)
 * - isFocused == true (focus state)
 * - showBorder == true
 * - borderWidth > 0.dp
 *
 * Notes:
 * - Uses Modifier.border(width, color, shape) so the border is part of normal layout/draw order.
 * - You generally want this AFTER clipping content, so the border isn't clipped away.
 */
@Composable
fun Modifier.focusBorder(
    shape: Shape,
    isFocused: Boolean,
    showBorder: Boolean = true,
    borderWidth: Dp = 2.dp,
    borderColor: Color = MaterialTheme.colorScheme.onSurface,
): Modifier {
    // hasFocusNeed is checked here too, so for this caller the border appears under the same
    // condition as `focused`. A zero or negative width adds no border modifier at all.
    return if (!hasFocusNeed || !isFocused || !showBorder || borderWidth <= 0.dp) {
        this
    } else {
        border(width = borderWidth, color = borderColor, shape = shape)
    }
}

/**
 * Draws a subtle "relief" highlight (rim lighting) over the entire content box.
 *
 * Visual behavior:
 * - Starts at top-left
 * - Fades out toward bottom-right
 * - Clipped to the exact outline of [shape]
 * - Fades in when [enabled] transitions false -> true, fades out otherwise
 *
 * Performance:
 * - Uses drawWithCache so the brushes and clip path are built once and reused until the size or the inputs change.
 *
 * Note:
 * - Shape defines the full outline, Path is a concrete geometric description of it.
 *
 * @param highlightStart Gradient start point in pixels.
 * Default Offset.Zero = top-left.
 *
 * @param highlightEndFactor Where the gradient ends (relative to box size).
 * Example: 0.90f means the highlight fades to transparent by ~90% of the width/height.
 *
 * @param innerShadeStrength Max alpha for a bottom-right inner shade that appears as the highlight grows.
 * Set to 0f to disable.
 */
@Composable
fun Modifier.reliefOnContent(
    shape: Shape,

    enabled: Boolean,
    durationMs: Int = 180,
    reliefStrength: Float = 0.10f,
    reliefColor: Color = MaterialTheme.colorScheme.onSurface,
    innerShadeStrength: Float = 0.10f,

    highlightStart: Offset = Offset.Zero,
    highlightEndFactor: Float = 0.90f,
): Modifier = composed {
    // The layout direction is read during composition because createOutline needs it, so
    // direction-aware shapes mirror correctly in RTL.
    val direction = LocalLayoutDirection.current

    /* Animates the highlight alpha for a "fade-in"
       - The target is the clamped strength
       - If not enabled, fade back to 0
     */
    val reliefProgress by animateFloatAsState(
        targetValue = if (enabled) reliefStrength.coerceIn(0f, 1f) else 0f,
        animationSpec = tween(durationMillis = durationMs, easing = FastOutSlowInEasing),
        label = "reliefOnContent.alpha"
    )

    /* Avoids dividing by zero when scaling the inner shade */
    val baseStrength = reliefStrength.coerceAtLeast(0.000001f)

    // This clip keeps the content inside the shape even when reliefOnContent is used on its own,
    // outside borderAndScaleFocus.
    this.clip(shape)
        /* Paths and brushes are built in the cache block, not on every frame */
        .drawWithCache {
            /* Converts the shape's outline into a concrete Path so the overlay is clipped to the exact contour */
            val outline: Outline = shape.createOutline(size, direction, this)

            // Outline has exactly these three subtypes, so the when is exhaustive. The Rounded
            // case must use addRoundRect to keep the corner radii in the clip path.
            val path = when (outline) {
                is Outline.Generic -> outline.path
                is Outline.Rounded -> Path().apply { addRoundRect(outline.roundRect) }
                is Outline.Rectangle -> Path().apply { addRect(outline.rect) }
            }

            /* The highlight brush goes from the start point in reliefColor to transparent at highlightEndFactor of the size */
            val highlight = Brush.linearGradient(
                colors = listOf(reliefColor, Color.Transparent),
                start = highlightStart,
                end = Offset(
                    x = size.width * highlightEndFactor,
                    y = size.height * highlightEndFactor
                )
            )

            /* A gradient from the bottom-right corner fading out at 20% of the size */
            val innerShade = Brush.linearGradient(
                colors = listOf(Color.Black, Color.Transparent),
                start = Offset(size.width, size.height),
                end = Offset(
                    x = size.width * 0.20f,
                    y = size.height * 0.20f
                )
            )

            // reliefProgress is state read only inside the draw lambda, so each animation frame
            // just redraws. The cached path and brushes are rebuilt only on size or shape changes.
            onDrawWithContent {
                // 1) Draw underlying content
                drawContent()

                /* 2) Nothing to draw while the relief is fully faded out */
                if (reliefProgress <= 0f) return@onDrawWithContent

                /* 3) Draw the overlays only inside the shape's path */
                clipPath(path) {

                    // The gradient brush is fully opaque at its start, so this alpha sets the peak
                    // opacity. Once the fade-in ends that peak equals the clamped reliefStrength,
                    // e.g. 0.10f gives a 10% highlight at the top-left.
                    drawRect(brush = highlight, alpha = reliefProgress)

                    /* The shade follows the relief animation, relative to the full strength */
                    val shade = (innerShadeStrength * (reliefProgress / baseStrength))
                        .coerceIn(0f, 1f)

                    // Shade scales with reliefProgress / baseStrength, a 0..1 fraction of the
                    // reveal. For example, reliefStrength 0.10f with progress at 0.05f gives 0.5,
                    // so shade = 0.10f * 0.5 = 0.05f. A zero innerShadeStrength skips the second
                    // draw.
                    if (shade > 0f) {
                        drawRect(brush = innerShade, alpha = shade)
                    }
                }
            }
        }
}
