/*
 * Makes a modifier take part in the surrounding shared transition under elementKey. It returns the
 * modifier unchanged when the condition is false, in inspection mode, or when either scope
 * composition local is null. Otherwise the style picks a bounds animation spec that is remembered
 * per style. The transition type then decides whether sharedElement or sharedBounds receives that
 * spec, and both render in the overlay at the given z-index.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.util.lerp

@ExperimentalSharedTransitionApi
@Composable
fun Modifier.conditionalSharedElement(
    elementKey: Any,
    zIndexInOverlay: Float = 0f,
    condition: Boolean = true,
    transitionType: SharedTransitionType = SharedTransitionType.Element,
    style: SharedTransitionStyle = SharedTransitionStyle.Anticipation
): Modifier {
    // Inspection mode runs no shared transition, so previews get the caller's modifier untouched.
    if (!condition || LocalInspectionMode.current) {
        return this
    }

    // With no shared transition scope or no animated content scope provided, there is nothing to
    // attach to, so the modifier is returned as is.
    val sharedTransitionScope = LocalSharedTransitionScopeOrNull.current
        ?: return this
    val animatedContentScope = LocalNavAnimatedContentScopeOrNull.current
        ?: return this

    // Application du rememberSharedContentState
    val sharedContentState = with(sharedTransitionScope) {
        // Content that passes an equal key on both sides of the transition is matched and animated
        // between the two bounds.
        rememberSharedContentState(key = elementKey)
    }

    // Mémorisation du BoundsTransform par style
    val boundsTransform = remember(style) {
        // Keyed on style only, so recompositions with the same style reuse one BoundsTransform
        // instance.
        when (style) {
            SharedTransitionStyle.Default -> BoundsTransform { _, _ ->
                spring(dampingRatio = 1f, stiffness = 400f, visibilityThreshold = Rect.VisibilityThreshold)
            }
            SharedTransitionStyle.Snappy -> BoundsTransform { _, _ ->
                tween(durationMillis = 300, easing = FastOutSlowInEasing)
            }
            SharedTransitionStyle.Bouncy -> BoundsTransform { _, _ ->
                spring(dampingRatio = 0.5f, stiffness = 200f, visibilityThreshold = Rect.VisibilityThreshold)
            }
            SharedTransitionStyle.Arc -> BoundsTransform { initialBounds, targetBounds ->
                keyframes {
                    durationMillis = 500

                    initialBounds at 0 with FastOutSlowInEasing
                    // The 250 ms keyframe lies halfway between both rectangles, shifted up by 80.
                    // For example, tops of 100 and 300 give 200 − 80 = 120, so the element follows
                    // an upward arc.
                    Rect(
                        left = lerp(initialBounds.left, targetBounds.left, 0.5f),
                        top = lerp(initialBounds.top, targetBounds.top, 0.5f) - 80f,
                        right = lerp(initialBounds.right, targetBounds.right, 0.5f),
                        bottom = lerp(initialBounds.bottom, targetBounds.bottom, 0.5f) - 80f
                    ) at 250
                    targetBounds at 500
                }
            }
            SharedTransitionStyle.Anticipation -> BoundsTransform { initialBounds, targetBounds ->
                keyframes {
                    durationMillis = 600

                    // Position initiale
                    initialBounds at 0

                    // Anticipation minimale - juste 5% du mouvement total
                    val anticipationOffset = (targetBounds.left - initialBounds.left) * -0.05f
                    // Both offsets are 5% of the travel, pointing the other way. Going from left 0
                    // to left 200 gives −10, so the element first backs away from its target.
                    val anticipationTopOffset = (targetBounds.top - initialBounds.top) * -0.05f
                    // Translate moves the rectangle without resizing it, and the backward step
                    // peaks at 100 ms of the 600 ms run.
                    initialBounds.translate(anticipationOffset, anticipationTopOffset) at 100 with FastOutLinearInEasing

                    // Pas d'overshoot
                    // Position finale - arrivée avec easing naturel
                    targetBounds at 600 with FastOutSlowInEasing
                }
            }
            SharedTransitionStyle.Smooth -> BoundsTransform { _, _ ->
                tween(durationMillis = 700, easing = FastOutSlowInEasing)
            }
        }
    }

    // The same remembered state and bounds spec feed either branch, and only the modifier applied
    // to the content differs.
    return when (transitionType) {
        SharedTransitionType.Element -> with(sharedTransitionScope) {
            this@conditionalSharedElement.sharedElement(
                sharedContentState = sharedContentState,
                animatedVisibilityScope = animatedContentScope,
                boundsTransform = boundsTransform,
                renderInOverlayDuringTransition = true,
                zIndexInOverlay = zIndexInOverlay
            )
        }
        SharedTransitionType.Bounds -> with(sharedTransitionScope) {
            this@conditionalSharedElement.sharedBounds(
                sharedContentState = sharedContentState,
                animatedVisibilityScope = animatedContentScope,
                boundsTransform = boundsTransform,
                renderInOverlayDuringTransition = true,
                zIndexInOverlay = zIndexInOverlay
            )
        }
    }
}
