package com.norleren.app.ui.composable.player.common.various

import kotlin.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Turns a stream of D-pad seek key events into a progressive, accelerating scrub.
 *
 * @property scope used for the 1 s debounced commit
 * @property basePositionMs live position, read on each key event
 * @property maxMs upper bound for the seek target
 * @property onPreview called after every event with (targetPositionMs, offset of the target from the
 *   gesture's base position)
 * @property onCommit called 1 s after the last event with the final target position
 * @property nowMs wall clock (defaults to [Clock.System.now])
 */
class HoldSeekController(
    private val scope: CoroutineScope,
    private val basePositionMs: () -> Long,
    private val maxMs: () -> Long,
    private val onPreview: (targetMs: Long, deltaMs: Long) -> Unit,
    private val onCommit: (targetMs: Long) -> Unit,
    private val nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {

    // Null between gestures and after cancel(); the next key then starts a fresh 10 s step from
    // the live position.
    private var gesture: HoldSeekGesture? = null
    private var commitJob: Job? = null

    fun onKey(forward: Boolean) {
        val max = maxMs()
        val next = holdSeekStep(
            gesture = gesture,
            forward = forward,
            nowMs = nowMs(),
            baseMs = basePositionMs(),
            maxMs = max,
        )
        log.d { "HOLDSEEK onKey forward=$forward max=$max target=${next.targetMs} (was=${gesture?.targetMs})" }
        gesture = next
        // The offset is measured from the gesture's kept base, so chained presses show their
        // combined offset rather than the last step alone.
        onPreview(next.targetMs, next.targetMs - next.baseMs)

        // Each key replaces the pending commit, so onCommit fires once, 1 s after the last event.
        commitJob?.cancel()
        commitJob = scope.launch {
            delay(1000.milliseconds)
            // Reads the latest gesture at fire time; after cancel() it is null and nothing is
            // committed.
            gesture?.let { onCommit(it.targetMs) }
        }
    }

    /**
     * Abandons any in-flight gesture and cancels the pending commit.
     */
    fun cancel() {
        commitJob?.cancel()
        commitJob = null
        gesture = null
    }

}
