@file:JvmName("PlayerStateKt")

package com.norleren.app.models.player

/** True while the player is playing, paused or buffering. */
fun PlayerState.isActivePlayback(): Boolean =
    this is PlayerState.Playing ||
        this is PlayerState.Paused ||
        this is PlayerState.Buffering

/**
 * True during active playback or in an error state.
 */
fun PlayerState.hasPipPresence(): Boolean =
    isActivePlayback() || this is PlayerState.Error

/**
 * Returns the user's paused intent after [state]: [PlayerState.Playing] clears it,
 * [PlayerState.Paused] sets it, a [PlayerState.Buffering] with
 * [PlayerState.Buffering.playIntent] clears it, anything else keeps [current].
 */
fun userPausedIntentAfter(state: PlayerState, current: Boolean): Boolean = when (state) {
    is PlayerState.Playing -> false
    is PlayerState.Paused -> true
    is PlayerState.Buffering -> if (state.playIntent) false else current
    else -> current
}
