package com.norleren.app.models.player

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class PlayerProgressTracker(
    val playerStateDataFlow: StateFlow<PlayerStateData>,
    private val updateStoppedAt: suspend (item: MyGenericDataItemGrid, time: Long, duration: Long, end: Boolean) -> Unit,
    private val scope: CoroutineScope = DefaultPlayerProgressScope(),
) {
    private var trackingJob: Job? = null
    var currentItem: MyGenericDataItemGrid? = null

    fun start(myGenericDataItemGrid: MyGenericDataItemGrid) {
        currentItem = myGenericDataItemGrid
        // Without cancelling, the old collector would keep saving alongside the new one.
        trackingJob?.cancel()
        // Saves the progress of the current item at most every 10 seconds.
        trackingJob = scope.launch {
            // Sampling a StateFlow emits only when the state changed during the period, so an
            // unchanged state triggers no save.
            playerStateDataFlow.sample(10.seconds).collect {
                // Read on each tick, so stop() or a new start() redirects or halts saving without
                // restarting the job.
                val itemNow = currentItem ?: return@collect
                persist(itemNow, playerStateDataFlow.value)
            }
        }
    }

    fun stop() {
        trackingJob?.cancel()
        trackingJob = null
        currentItem = null
    }

    // Snapshots the current item and state, then saves them without suspending the caller.
    fun onPauseOrStop() {
        // Captured before launching so a later stop() or state change cannot alter what gets
        // saved.
        val itemNow = currentItem ?: return
        val state = playerStateDataFlow.value
        scope.launch {
            persist(itemNow, state)
        }
    }

    // A position within the last 5% of the duration counts as finished and is stored as 0.
    private suspend fun persist(item: MyGenericDataItemGrid, state: PlayerStateData) {
        val time = state.currentTime
        // A zero position is never saved, keeping any earlier stored position.
        if (time > 0L) {
            val duration = state.duration
            // Integer form of 95%: duration 1000 with time 950 gives 95000 >= 95000, finished; an
            // unknown duration of 0 never counts.
            val isFinished = duration > 0L && time * 100L >= duration * 95L
            val stoppedAtTime = if (isFinished) 0L else time
            updateStoppedAt(item, stoppedAtTime, duration, isFinished)
        }
    }
}
