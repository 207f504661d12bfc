/*
 * Draws a category row's leading icon in one of three ways: nothing when no icon is given, a
 * pulsing play icon while played, or the given icon in the caller's tint. The infinite transition
 * lives only inside the played branch, so it starts when that branch composes and is dropped when
 * isPlayed turns false.
 */
package com.norleren.app.ui.composable.category.card.items

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_play
import org.jetbrains.compose.resources.DrawableResource

/**
 * Leading icon for a category item.
 *
 * Shows nothing when [icon] is null. While [isPlayed] is true, a pulsing play icon
 * tinted with the error colour is shown instead of [icon].
 */
@Composable
fun CategoryLeadingIcon(
    icon: DrawableResource?,
    isPlayed: Boolean,
    tint: Color,
) {
    // Returning before any composable call emits nothing, so a null icon also hides the play
    // indicator.
    if (icon == null) return

    if (isPlayed) {
        // Pulse the icon alpha between 0.3 and 1.0.
        val infiniteTransition = rememberInfiniteTransition()
        // Reverse repeat makes one full cycle last 1600 ms: 800 ms fading from 0.3 to 1.0, then
        // 800 ms back.
        val animatedAlpha by infiniteTransition.animateFloat(
            initialValue = 0.3f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 800, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            )
        )
        Icon(
            imageVector = myIcon(Res.drawable.ic_play),
            contentDescription = null,
            modifier = Modifier.alpha(animatedAlpha),
            tint = MaterialTheme.colorScheme.error
        )
        // Without this return, the normal icon would also be drawn next to the play icon.
        return
    }

    Icon(
        imageVector = myIcon(icon),
        contentDescription = null,
        tint = tint,
    )
}
