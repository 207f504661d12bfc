package com.norleren.app.sync

import com.norleren.app.data.credential.CredentialType

import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * Single source of truth for periodic synchronization scheduling.
 *
 * The global scheduled interval for a background synchronization is determined by the
 * minimum positive [CredentialType.refreshIntervalHours] among all source credentials.
 */
internal object SyncScheduling {

    // Lower bound applied to the computed periodic interval.
    private val MIN_PERIODIC_INTERVAL_MS = 15.minutes.inWholeMilliseconds

    /**
     * 16 minutes is 960_000 ms, one minute above the 15-minute floor.
     */
    @JvmStatic
    val GATE_SLACK_MS = 16.minutes.inWholeMilliseconds

    /**
     * Returns the global scheduling interval derived from the configured [credentials].
     *
     * Takes the most frequent positive refresh interval ([CredentialType.refreshIntervalHours])
     * across all media sources, never less than [MIN_PERIODIC_INTERVAL_MS]. Returns `null`
     * if no credential has a positive interval.
     */
    @JvmStatic
    fun computeBaseIntervalMillis(credentials: List<CredentialType>): Long? {
        // Zero and negative intervals are dropped; an empty list or one with no positive value
        // gives null.
        val minHour = credentials
            .map { it.refreshIntervalHours }
            .filter { it > 0 }
            .minOrNull()

        return if (minHour != null) {
            // Example: intervals [6, 0, 2] give 2 h = 7_200_000 ms; the floor wins only below 15
            // minutes.
            maxOf(MIN_PERIODIC_INTERVAL_MS, minHour.hours.inWholeMilliseconds)
        } else {
            null
        }
    }
}
