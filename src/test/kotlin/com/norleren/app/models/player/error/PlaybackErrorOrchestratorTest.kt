/*
 * Runs PlaybackErrorOrchestrator on the test scheduler with every dependency stubbed. Errors come
 * from a shared flow, the retry handle only counts replays, and time is the scheduler's virtual
 * clock. The test checks that clear during the retry wait cancels the pending retry.
 */
package com.norleren.app.models.player.error

import com.norleren.app.commonClass.plateform.Platform
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.PlayerStateData
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest

/** The automatic retry after a playback failure, on the test clock. */
@OptIn(ExperimentalCoroutinesApi::class)
class PlaybackErrorOrchestratorTest {

    @Test
    fun aStopDuringTheRetryDelayKeepsTheStreamStopped() = runTest {
        // extraBufferCapacity 1 lets the emit below complete without waiting for the collector.
        val errors = MutableSharedFlow<PlaybackError>(extraBufferCapacity = 1)
        var replays = 0
        val orchestrator = PlaybackErrorOrchestrator(
            rawErrors = errors,
            playerState = MutableStateFlow(PlayerState.Idle),
            playerStateData = MutableStateFlow(PlayerStateData()),
            retryHandle = object : PlaybackRetryHandle {
                override fun replayCurrent() { replays++ }
                override fun seekToLive() {}
            },
            isCurrentContentVod = { false },
            platform = Platform.DESKTOP,
            dispatcher = StandardTestDispatcher(testScheduler),
            now = { testScheduler.currentTime },
            isExternalPlayback = { false },
            isUserPaused = { false },
            startBufferMs = { 0L },
        )
        try {
            orchestrator.start()
            // Runs the orchestrator's start-up so it is already collecting when the error is
            // emitted. A shared flow with no replay drops an emission that no collector receives.
            runCurrent()
            errors.emit(PlaybackError.unknown(Platform.DESKTOP, PlayerEngine.LibVlc, sessionId = null))
            // The first retry waits 1500 ms; the user stops playback before it fires.
            advanceTimeBy(500)
            orchestrator.clear()
            // 5000 ms is well past the 1500 ms retry, so a retry that survived clear would have
            // raised replays.
            advanceTimeBy(5_000)
            assertEquals(0, replays)
        } finally {
            orchestrator.close()
        }
    }
}
