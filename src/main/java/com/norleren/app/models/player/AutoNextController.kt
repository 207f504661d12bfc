package com.norleren.app.models.player

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode

import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AutoNextController(
    private val scope: CoroutineScope,
    private val totalSeconds: Int = 10,
    private val timeSource: TimeSource = TimeSource.Monotonic,
) {
    private val log = Logger.withTag("AutoNext")

    private val _countdown = MutableStateFlow<AutoNextCountdown?>(null)
    val countdown: StateFlow<AutoNextCountdown?> = _countdown.asStateFlow()
    val isActive: Boolean get() = _countdown.value != null

    private var job: Job? = null
    private var rewindHeldAt: TimeMark? = null
    val awaitingRewind: Boolean get() = rewindHeldAt != null

    companion object {
        private val REWIND_HOLD_TIMEOUT = 3000.milliseconds
    }

    /**
     * Starts the countdown toward [next] and auto-plays when it hits zero.
     * Skipped entirely if [next] is already counting (same-episode guard).
     */
    fun start(next: PlayableEpisode, onTick: () -> Unit, onComplete: (PlayableEpisode) -> Unit) {
        // Restarting for the same streamId would reset the countdown, so it is ignored. A
        // different episode cancels the old job first.
        if (_countdown.value?.next?.streamId == next.streamId) return
        job?.cancel()
        log.d { "start countdown ${totalSeconds}s → next streamId=${next.streamId}" }
        job = scope.launch {
            try {
                val totalMs = totalSeconds * 1_000L
                val startedAt = timeSource.markNow()
                // Last whole second we rendered, to know when to fire the tick.
                // Starting at -1 guarantees the first visible second fires.
                var lastRenderedSecond = -1
                // Frequent updates drive the smooth progress animation; ticks
                // depend on `secondsLeft` not `progress`.
                while (true) {
                    // Clamped to [0, totalMs]. With totalSeconds 10 and 2.3 s elapsed: 7700 ms,
                    // secondsLeft 8, progress 0.77.
                    val remainingMs = (totalMs - startedAt.elapsedNow().inWholeMilliseconds)
                        .coerceIn(0L, totalMs)
                    val secondsLeft = ceil(remainingMs / 1_000.0).toInt()
                    val progress = remainingMs.toFloat() / totalMs.toFloat()
                    _countdown.value = AutoNextCountdown(
                        next = next,
                        secondsLeft = secondsLeft,
                        totalSeconds = totalSeconds,
                        progress = progress,
                    )
                    // Fire onTick only when the visible second changes.
                    if (secondsLeft != lastRenderedSecond) {
                        onTick()
                        lastRenderedSecond = secondsLeft
                    }
                    // The loop exits only after a zero frame has been published and ticked, so 0
                    // shows before onComplete.
                    if (remainingMs == 0L) break
                    // About 30 updates per second keep the progress animation smooth.
                    delay(32)
                }
                log.d { "countdown done → onComplete(next streamId=${next.streamId})" }
                onComplete(next)
                // Cleared only after onComplete returns, so isActive stays true while it runs.
                _countdown.value = null
            } catch (e: Throwable) {
                // Cancellation arrives here too. The state is cleared and the exception rethrown
                // so cancellation still propagates.
                _countdown.value = null
                throw e
            }
        }
    }

    /**
     * Cancels the countdown and marks the Back cycle as "awaiting rewind"
     * until [rewindLanded] is called.
     */
    fun cancelForRewind() {
        cancel()
        // Uses the injected timeSource, so the three-second hold can be driven by a test clock.
        rewindHeldAt = timeSource.markNow()
    }

    /**
     * Extends the Rewind-hold timer by re-capturing the rewind-hold timestamp.
     */
    fun extendRewindHold() {
        // Only refreshes an existing hold and never starts one.
        if (awaitingRewind) rewindHeldAt = timeSource.markNow()
    }

    /**
     * True once the rewind-hold timer has expired.
     */
    fun rewindHoldExpired(): Boolean {
        val heldAt = rewindHeldAt ?: return false
        // Stays true until rewindLanded is called, because expiry alone does not clear the mark.
        return heldAt.elapsedNow() >= REWIND_HOLD_TIMEOUT
    }

    /**
     * Clears the awaiting-rewind state.
     */
    fun rewindLanded() {
        rewindHeldAt = null
    }

    fun cancel() {
        // Logs only when a job existed, so repeated cancels stay quiet.
        if (job != null) log.d { "countdown cancelled" }
        job?.cancel()
        job = null
        // job.cancel() does not wait for the catch block, so the state is cleared at once.
        _countdown.value = null
    }
}
