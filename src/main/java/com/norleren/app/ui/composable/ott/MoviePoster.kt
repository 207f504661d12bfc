/*
 * Renders a clickable 9:14 poster tile whose scale, opacity and shadow are animated from two
 * sources: an entry flag and the press and focus state of one shared interaction source. When
 * entry animation is on, the flag starts false and flips shortly after the first composition,
 * which drives a spring scale-in and a fade-in. Press and focus drive a second scale and the
 * shadow elevation, and the graphics layer multiplies the two scales. Inside a card, the image
 * fills the area, then a darkening layer, a border, a focus ring and an optional play overlay are
 * drawn on top in that order.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.ui.downloader.MyImageDownloader

import kotlinx.coroutines.delay

// ==========================================
// MOVIE POSTER
// ==========================================
@Composable
fun MoviePoster(
    url: String?,
    posterHeight: Dp,
    modifier: Modifier = Modifier,
    onPlay: (() -> Unit)? = null,
    itemData: MyGenericDataItemGrid,
    withOverlayIcon: Boolean = true,
    enableEntryAnimation: Boolean = true,
    enableGlow: Boolean = true,
    enableSharedTransition: Boolean = false,
) {
    // This same source is passed to clickable below, which is what makes the focus and press flows
    // report changes; a separate instance would leave isFocused and isPressed false.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    // Starts true when entry animation is off, so both entry animations start at their final
    // values and never run.
    var visible by remember { mutableStateOf(!enableEntryAnimation) }

    // Keyed on Unit, so it runs once while this poster stays in composition. The delay lets the
    // hidden values (scale 0.92, alpha 0) be shown before the targets switch.
    LaunchedEffect(Unit) {
        if (enableEntryAnimation) {
            delay(50)
            visible = true
        }
    }

    // A damping ratio below 1 lets the scale overshoot 1 slightly before settling.
    val entryScale by animateFloatAsState(
        targetValue = if (visible) 1f else 0.92f,
        animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f),
        label = "entryScale"
    )

    val entryAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "entryAlpha"
    )

    // Press is tested before focus, so a focused tile that is pressed targets 0.97, not 1.05; a
    // tile that is neither targets 1.
    val interactionScale by animateFloatAsState(
        targetValue = when {
            isPressed -> 0.97f
            isFocused -> 1.05f
            else -> 1.00f
        },
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "interactionScale"
    )

    // Uses the same priority as the scale: 4dp while pressed, 24dp while focused and 12dp at rest,
    // eased over 300 ms.
    val elevation by animateDpAsState(
        targetValue = when {
            isPressed -> 4.dp
            isFocused -> 24.dp
            else -> 12.dp
        },
        animationSpec = tween(durationMillis = 300),
        label = "elevation"
    )

    val cornerShape = RoundedCornerShape(12.dp)
    val accentColor = MaterialTheme.colorScheme.primary

    // Both branches use the same animated elevation and shape; the glow variant only tints the
    // ambient shadow with the theme primary at 40% and the spot shadow black at 70%.
    val shadowModifier = if (enableGlow)
        Modifier.shadow(
            elevation = elevation,
            shape = cornerShape,
            ambientColor = accentColor.copy(alpha = 0.4f),
            spotColor = Color.Black.copy(alpha = 0.7f)
        )
    else
        Modifier.shadow(
            elevation = elevation,
            shape = cornerShape
        )

    // Height is set first and aspectRatio derives the width from it, e.g. 280dp high gives 180dp
    // wide. The graphics layer sits before the shadow, so the shadow scales and fades with the
    // tile. Indication is null, so press feedback comes only from the animations.
    Box(
        modifier = modifier
            .height(posterHeight)
            .aspectRatio(9f / 14f)
            .graphicsLayer {
                // Both scales apply together, e.g. mid-entry at 0.92 while focused at 1.05 gives
                // about 0.966.
                scaleX = entryScale * interactionScale
                scaleY = entryScale * interactionScale
                alpha = entryAlpha
            }
            .then(shadowModifier)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onPlay?.invoke() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The card fills the outer box, and its shape matches the shadow and clip shape so the
        // corners line up.
        Card(
            modifier = Modifier
                .fillMaxSize(),
            shape = cornerShape,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // A null url is passed as an empty string. The cover field of itemData is used as
                // the loader's unique id, together with the shared-transition flag.
                MyImageDownloader(
                    modifier = Modifier.fillMaxSize().clip(cornerShape),
                    modifierSuccess = Modifier.fillMaxSize().clip(cornerShape),
                    url = url ?: "",
                    contentScale = ContentScale.FillBounds,
                    uniqueId = itemData.cover,
                    enableSharedTransition = enableSharedTransition
                )

                // Soft radial darkening towards the edges
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(cornerShape)
                        .background(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.12f)
                                ),
                                radius = posterHeight.value * 1.5f
                            )
                        )
                )

                // Thin gradient border, brighter when focused
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(cornerShape)
                        .border(
                            width = 0.5.dp,
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.White.copy(alpha = if (isFocused) 0.6f else 0.2f),
                                    Color.White.copy(alpha = 0.05f)
                                )
                            ),
                            shape = cornerShape
                        )
                )

                // While the tile is focused, a 2dp ring in the accent colour is drawn over the
                // thin gradient border.
                if (isFocused) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(cornerShape)
                            .border(
                                width = 2.dp,
                                color = accentColor,
                                shape = cornerShape
                            )
                    )
                }

                // ✨ OVERLAY "PLAY"
                if (withOverlayIcon) {
                    // Centred over the poster and given the same height and onPlay callback as the
                    // tile.
                    PlayOverlayIcon(
                        modifier = Modifier
                            .align(Alignment.Center),
                        posterHeight = posterHeight,
                        onPlay = onPlay
                    )
                }
            }
        }
    }
}
