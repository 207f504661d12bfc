/*
 * Produces a repeating value that rises linearly from 0 to 1 over durationMillis and then jumps
 * back to 0 at the start of each cycle. The value can feed ShimmerEffect's progress parameter.
 */
package com.norleren.app.ui.composable.global.generic.placeholder

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

@Composable
fun ShimmerProgress(durationMillis: Int = 1200): Float {
    val infiniteTransition = rememberInfiniteTransition(label = "shimmer")
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )
    // Reading the delegated state here makes the calling composable recompose on every animation
    // frame, and each time it receives the new value.
    return progress
}
