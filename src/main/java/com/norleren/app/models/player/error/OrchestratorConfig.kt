package com.norleren.app.models.player.error

/**
 * All durations are in milliseconds. With vodEndThreshold 0.95, a 60-minute VOD that ends at
 * minute 57 or later counts as a legit end.
 */
data class OrchestratorConfig(
    val maxRetries: Int = 3,
    val baseDelayMs: Long = 1500L,
    val capDelayMs: Long = 15_000L,
    val bufferingTimeoutMs: Long = 20_000L,
    /** How long playback may stay frozen before it counts as stalled. */
    val frozenPlayTimeoutMs: Long = 15_000L,
    /** Grace before treating an early end of playback as a failure. */
    private val prematureEndGraceMs: Long = 10_000L,
    /** How long playback must run before it counts as stable. */
    val stablePlayMs: Long = 5_000L,
    /** Grace period applied after a user stop. */
    val userStopGraceMs: Long = 1_500L,
    val watchdogPollMs: Long = 1_000L,
    /** Playback fraction of duration at or above which an end of a VOD counts as a legit end. */
    val vodEndThreshold: Float = 0.95f
)
