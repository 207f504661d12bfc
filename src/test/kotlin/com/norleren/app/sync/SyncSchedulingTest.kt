/*
 * Checks the two parts of background sync scheduling. The first is the single wake-up interval
 * derived from all M3U sources' refresh intervals. The second is the per-source gate that decides
 * whether a source is due at a given wake-up.
 */
package com.norleren.app.sync

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.manager.isAllowedToExecute
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Clock

/** J18: background sync runs at the shortest refresh interval and each source waits out its own. */
class SyncSchedulingTest {
    /**
     * Builds an M3U source whose id equals its refresh interval in hours, so sources in one list
     * stay distinct; only refreshIntervalHours changes between calls.
     */
    private fun m3u(hours: Int) = CredentialType.M3U(
        mediaSourceId = hours.toLong(), sourceId = 1, accountName = "m3u", seedColor = 0uL,
        lastRefresh = null, dateCreation = null, url = "http://127.0.0.1/list.m3u", refreshIntervalHours = hours,
    )

    @Test
    fun baseIntervalIsTheShortestPositiveRefreshIntervalWithAFloor() {
        // From 6, 0 and 2 hours, the zero is skipped and the 2-hour interval, 7,200,000 ms,
        // becomes the base.
        assertEquals(2 * 3_600_000L, SyncScheduling.computeBaseIntervalMillis(listOf(m3u(6), m3u(0), m3u(2))))
        // With no positive interval in the list, as with an empty list, there is nothing to
        // schedule and the result is null.
        assertNull(SyncScheduling.computeBaseIntervalMillis(listOf(m3u(0), m3u(-1))))
        assertNull(SyncScheduling.computeBaseIntervalMillis(emptyList()))
    }

    @Test
    fun aSourceSyncsOnlyOnceItsIntervalHasNearlyPassed() {
        // Epoch seconds, the unit the lastRefresh argument is given in below.
        val now = Clock.System.now().epochSeconds
        // A source never refreshed is due, whatever its interval.
        assertTrue(isAllowedToExecute(null, 0))
        assertFalse(isAllowedToExecute(now - 3_600, 0))
        assertFalse(isAllowedToExecute(now - 3_600, 6))
        // Within the slack of 16 minutes before the interval ends, the sync runs.
        assertTrue(isAllowedToExecute(now - 6 * 3_600 + 10 * 60, 6))
        // Here 5 h 40 min have passed, 20 minutes short of 6 h and outside the 16-minute slack, so
        // the source still waits.
        assertFalse(isAllowedToExecute(now - 6 * 3_600 + 20 * 60, 6))
    }
}
