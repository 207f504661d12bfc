/*
 * Draws a round, semi-transparent play button whose size follows the given poster height, meant to
 * sit over a poster. One interaction source feeds both the click handler and a pressed-state flag.
 * While pressed, the button shrinks slightly and its shadow drops, and a ripple spreads out from
 * it. A click runs the optional callback.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.play
import org.jetbrains.compose.resources.stringResource

/**
 * With no onPlay the button still reacts to presses and shows the ripple, but a click does
 * nothing.
 */
@Composable
internal fun PlayOverlayIcon(
    modifier: Modifier = Modifier,
    posterHeight: Dp,
    onPlay: (() -> Unit)? = null
) {


    // Only the hue of this color reaches the gradient, because the copy calls below set alpha
    // outright rather than multiplying it.
    val colorBackground = MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)
    val iconColor = MaterialTheme.colorScheme.onPrimary
    // The clickable below uses this same source, so presses on the button drive isPressed and the
    // scale and elevation derived from it.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val elevation = if (isPressed) 2.dp else 10.dp
    val scale = if (isPressed) 0.94f else 1f
    // Because copy replaces alpha, the gradient runs from primary at 0.8 alpha at the top to 0.5
    // at the bottom, not from 0.45 times those values.
    val posterOverlayBackgroundColorStops = listOf(colorBackground.copy(alpha = 0.8f), colorBackground.copy(alpha = 0.5f))
    // The radius posterHeight / 6 is half of the box side posterHeight / 3, so the unbounded
    // ripple reaches about the circle's edge; for a 300.dp poster the box is 100.dp and the radius
    // 50.dp.
    val playOverlayIconRipple = ripple(bounded = false, radius = (posterHeight / 6), color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.2f))




    // --- Play overlay centered on poster (drawn above background) ---





    Box(
        modifier = modifier
            .size(posterHeight / 3f)
            .aspectRatio(1f)
            .graphicsLayer {
                // Scaling in the graphics layer shrinks what is drawn without changing the
                // measured size, so nearby layout does not shift on press.
                this.scaleX = scale
                this.scaleY = scale
                shadowElevation = elevation.toPx()
                shape = CircleShape
                // Clipping to CircleShape keeps the shadow, gradient and content round.
                clip = true
            }
            .background(
                brush = Brush.verticalGradient(posterOverlayBackgroundColorStops),
                shape = CircleShape
            )
            .border(
                width = 1.5.dp,
                color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.12f),
                shape = CircleShape
            )
            .clickable(
                indication = playOverlayIconRipple,
                interactionSource = interactionSource,
                onClick = { onPlay?.invoke() }),

        contentAlignment = Alignment.Center,

    ){
        // Inline play overlay icon
        Icon(
            imageVector = myIcon(Res.drawable.ic_play),
            contentDescription = stringResource(Res.string.play),
            tint = iconColor,
            modifier = Modifier.size((posterHeight / 4f).coerceAtLeast(36.dp))
        )





    }


}
