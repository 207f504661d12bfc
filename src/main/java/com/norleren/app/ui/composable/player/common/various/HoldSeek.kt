package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import kotlinx.coroutines.delay

internal val log = Logger(Logger.config, "HoldSeek")

/**
 * Computes the next gesture state for one D-pad seek key event.
 *
 * Events in the same direction at most 1 s apart continue the gesture; when they are at most
 * 300 ms apart the step grows with the time the key has been held, otherwise it is a plain 10 s.
 * Within 5 s of the previous event the target chains off the previous target and keeps the
 * gesture's original base position.
 */
internal fun holdSeekStep(
    gesture: HoldSeekGesture?,
    forward: Boolean,
    nowMs: Long,
    baseMs: Long,
    maxMs: Long,
): HoldSeekGesture {
    // Null when there is no gesture, which forces both flags false.
    val sinceLast = gesture?.let { nowMs - it.lastEventMs }
    val continuing = gesture != null && gesture.forward == forward && sinceLast != null &&
        sinceLast <= 1000L
    // Ignores direction, so reversing within 5 s still chains off the previous target.
    val resetBase = gesture != null && sinceLast != null && sinceLast <= 5000L

    // A direction change or a gap over 1 s restarts the hold timer and so the acceleration.
    val startMs = if (continuing) gesture.startMs else nowMs
    // accel is seek ms per elapsed ms. Example: held 2 s with 50 ms key repeat gives 80 × 50 =
    // 4000 ms per event.
    val step = if (continuing && sinceLast <= 300L) {
        val held = nowMs - startMs
        val accel = when {
            held < 1000L -> 40L
            held < 3000L -> 80L
            held < 5000L -> 120L
            held < 7000L -> 240L
            held < 12000L -> 480L
            else -> 960L
        }
        accel * sinceLast
    } else {
        10000L
    }

    val chainedBase = if (resetBase) gesture.targetMs else baseMs
    val pendingBase = if (resetBase) gesture.baseMs else chainedBase
    // maxMs must not be negative, otherwise coerceIn throws.
    val target = (if (forward) chainedBase + step else chainedBase - step)
        .coerceIn(0, maxMs)
    return HoldSeekGesture(
        forward = forward,
        startMs = startMs,
        lastEventMs = nowMs,
        targetMs = target,
        baseMs = pendingBase,
    )
}

@Composable
fun HoldSeekDeltaBadge(deltaMs: Long, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = ShapeType.FilterChip.shape,
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        // Compact signed duration, e.g. "+1 h 05 min", "−2 min 30 s", "+10 s"
        val sign = if (deltaMs < 0) "−" else "+"
        // Truncates to whole seconds, e.g. 3 930 000 ms gives 3930 s, shown as "1 h 05 min".
        val totalSeconds = (if (deltaMs < 0) -deltaMs else deltaMs) / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        Text(
            text = sign + when {
                // Seconds are dropped once the offset reaches an hour.
                hours > 0 -> "$hours h ${minutes.toString().padStart(2, '0')} min"
                minutes > 0 && seconds > 0 -> "$minutes min $seconds s"
                minutes > 0 -> "$minutes min"
                else -> "$seconds s"
            },
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * While [active], re-shows the overlay through [uiOverlayController] once per second for
 * 15 seconds so it does not fade away mid-scrub.
 */
@Composable
fun KeepOverlayVisibleDuringSeek(
    active: Boolean,
    uiOverlayController: UiOverlayController,
) {
    // Keyed on active: turning it false cancels the loop, turning it true again restarts the full
    // 15 s.
    LaunchedEffect(active) {
        if (!active) return@LaunchedEffect
        repeat(15) {
            uiOverlayController.show()
            delay(1000L)
        }
    }
}
