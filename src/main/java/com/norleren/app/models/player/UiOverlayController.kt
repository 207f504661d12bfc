/*
 * Controls whether the player overlay should be visible, hiding it automatically after a timeout.
 * The overlay starts visible, and a hide timer is armed at construction. show sets the target
 * state to visible and re-arms the timer. hide sets it to hidden and cancels the timer.
 */
package com.norleren.app.models.player

import androidx.compose.animation.core.MutableTransitionState
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UiOverlayController(
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val timeoutMillis: Long = 3000L
) {
    private val log = Logger.withTag("UiOverlayController")

    private val _visibilityState = MutableTransitionState(true)
    val visibilityState: MutableTransitionState<Boolean> get() = _visibilityState

    val orientationLock = OrientationLock()

    private var hideJob: Job? = null
    private var hideForever: Boolean = false

    init {
        // Arms the timer at construction, so the initially visible overlay hides after
        // timeoutMillis unless show is called first.
        restartTimer()
    }

    fun shouldBeVisible(): Boolean = _visibilityState.targetState

    fun show() {
        if (!_visibilityState.targetState) {
            _visibilityState.targetState = true
        }
        restartTimer()
    }
    fun show(msg: String) {
        log.d { msg }
        show()
    }

    fun hide() {
        _visibilityState.targetState = false
        hideJob?.cancel()
    }

    private fun restartTimer() {
        // Cancelling the previous job first means only the most recent timer can hide the overlay.
        hideJob?.cancel()
        // The coroutine runs on the injected scope, which defaults to Dispatchers.Default.
        hideJob = scope.launch {
            delay(timeoutMillis)
            _visibilityState.targetState = false
        }
    }

    fun cancelTimer() {
        hideJob?.cancel()
    }
}
