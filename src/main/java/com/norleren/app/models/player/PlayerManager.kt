package com.norleren.app.models.player

/**
 * True when the player stays stopped and awaits a user relaunch: after an error ([hasError]),
 * after a stop caused by the app stopping ([stoppedByAppStop]), or while paused.
 */
internal fun awaitsUserRelaunch(
    hasError: Boolean,
    stoppedByAppStop: Boolean,
    state: PlayerState,
): Boolean =
    hasError || stoppedByAppStop || state is PlayerState.Paused

/**
 * Which transport action a request resolves to. [Toggle] takes the action the current state
 * suggests; [Play]/[Pause] only take it when it matches the intent, otherwise nothing happens.
 */
internal fun transportAction(
    state: PlayerState,
    hasError: Boolean,
    intent: TransportIntent,
): TransportAction {
    // An error wins over every state, so Retry is chosen even while Playing; states other than
    // these four resolve to None.
    val toggled = when {
        hasError -> TransportAction.Retry
        state is PlayerState.Playing -> TransportAction.Pause
        state is PlayerState.Paused -> TransportAction.Resume
        state is PlayerState.Idle -> TransportAction.Restart
        else -> TransportAction.None
    }

    return when (intent) {
        TransportIntent.Toggle -> toggled
        // Play accepts Retry, Resume or Restart; only Pause is dropped, so Play while Playing does
        // nothing.
        TransportIntent.Play -> toggled.takeUnless { it == TransportAction.Pause }
            ?: TransportAction.None

        // Only Playing without an error yields Pause.
        TransportIntent.Pause -> toggled.takeIf { it == TransportAction.Pause }
            ?: TransportAction.None
    }
}
