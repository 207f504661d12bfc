/*
 * Formats a seconds count as a minutes:seconds label and draws a circular countdown ring. The two
 * functions share no state. The ring lays a faint full track under an animated arc whose length is
 * the remaining fraction of the total, and the arc switches to the error color near the end.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlin.math.max
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Negative input clamps to 0 and gives 00:00, while 125 gives 02:05. Minutes never roll over into
 * hours, so 6000 gives 100:00.
 */
fun mmss(seconds: Int): String {
    val s = max(0, seconds)
    val m = s / 60
    val r = s % 60
    return m.toString().padStart(2, '0') + ":" + r.toString().padStart(2, '0')
}

@Composable
internal fun CountdownRing(
    modifier: Modifier = Modifier,
    timeLeft: Duration,
    total: Duration,
    stroke: Dp = 10.dp,
    endThreshold: Duration = 10.seconds,
) {
    // Fraction of the time left: 30 s out of 120 s gives 0.25. A zero or negative total yields 0
    // instead of dividing by zero.
    val raw = if (total > Duration.ZERO) {
        (timeLeft.inWholeMilliseconds.toFloat() / total.inWholeMilliseconds)
    } else 0f
    // Clamped to 0..1 because timeLeft may exceed total or drop below zero. The one-second linear
    // tween turns each new value into a steady sweep.
    val remaining by animateFloatAsState(
        targetValue = raw.coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = 1_000, easing = LinearEasing),
        label = "countdown_progress"
    )

    // Danger holds only while time remains and is at most endThreshold, so exactly zero shows the
    // primary color again.
    val isDanger = timeLeft > Duration.ZERO && timeLeft <= endThreshold
    val ringColor =
        if (isDanger) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
    val trackColor = ringColor.copy(alpha = 0.15f)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Drawn first at full progress, as the faint track beneath the remaining arc.
        CircularProgressIndicator(
            progress = { 1f },
            modifier = Modifier.matchParentSize(),
            color = trackColor,
            strokeWidth = stroke,
            strokeCap = StrokeCap.Round
        )

        CircularProgressIndicator(
            progress = { remaining },
            modifier = Modifier.matchParentSize(),
            color = ringColor,
            strokeWidth = stroke,
            strokeCap = StrokeCap.Round
        )
    }
}
