package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_expand_less
import ixlatia.composeapp.generated.resources.ic_expand_more

/**
 * Timeline scroll indicator: a centered chevron band that fades in and out instead of a visible
 * scrollbar or progress bar.
 */
@Composable
private fun TimelineChevron(
    pointsUp: Boolean,
    visible: Boolean,
) {
    // Alpha fade with the effects timing of the motion scheme.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "timelineChevron",
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SeasonTvTokens.chevronBandHeight),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is dropped only once the fade-out reaches zero; the surrounding band keeps its
        // fixed height, so the layout does not shift when the chevron hides.
        if (alpha > 0f) {
            Icon(
                imageVector = if (pointsUp) {
                    myIcon(path = Res.drawable.ic_expand_less)
                } else {
                    myIcon(path = Res.drawable.ic_expand_more)
                },
                contentDescription = null,
                modifier = Modifier
                    .size(SeasonTvTokens.chevronSize)
                    // Alpha applied on the layer, with no re-layout per animation frame.
                    .graphicsLayer { this.alpha = alpha },
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Gradient fade bleeding into the timeline edge. */
@Composable
private fun TimelineEdgeFade(
    modifier: Modifier,
    pointsUp: Boolean,
    visible: Boolean,
) {
    // The opaque end uses the surface color so the faded content blends into the background behind
    // it.
    val surface = MaterialTheme.colorScheme.surface
    // The fade band is only composed while visible or still animating out, with an alpha
    // animated with the effects timing.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "timelineEdgeFade",
    )
    // At zero alpha the whole band leaves composition and takes no space, unlike the chevron,
    // which keeps its band.
    if (alpha > 0f) {
        // No fillMaxSize() here: the scrim background sizes to the actual card Box span.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(SeasonTvTokens.edgeFadeHeight)
                // Alpha on the layer; the gradient's own colors stay untouched.
                .graphicsLayer { this.alpha = alpha }
                .background(
                    brush = Brush.verticalGradient(
                        colors = if (pointsUp) {
                            // Opaque surface at the top fading to transparent downward, so content
                            // under the top edge dissolves into the background.
                            listOf(surface, surface.copy(alpha = 0f))
                        } else {
                            // Mirrored for the bottom edge: transparent above, opaque surface at
                            // the bottom.
                            listOf(surface.copy(alpha = 0f), surface)
                        },
                    ),
                ),
        )
    }
}
