/*
 * Sealed interface with four cases; only RetryAfter carries data, a delay in milliseconds.
 */
package com.norleren.app.models.player.error

sealed interface PlaybackDecision {

    data object LogOnly : PlaybackDecision

    data object RepositionLive : PlaybackDecision

    data class RetryAfter(val delayMs: Long) : PlaybackDecision

    data object EmitToUser : PlaybackDecision
}
