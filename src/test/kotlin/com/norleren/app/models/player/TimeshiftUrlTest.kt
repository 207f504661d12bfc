/*
 * Checks TimeshiftUrl in two parts. First, how the server's UTC offset is derived from its
 * timezone name or, failing that, from its clock text against its epoch. Second, how build writes
 * the start shifted by that offset and the duration in minutes, in both the path form and the PHP
 * query form.
 */
package com.norleren.app.models.player

import com.norleren.app.data.credential.ServerInfo
import kotlin.test.Test
import kotlin.test.assertEquals

/** J10: catch-up URLs start at the programme's time on the server's wall clock. */
class TimeshiftUrlTest {

    /**
     * Only timezone, timeNow and timestampNow vary; the other server fields stay fixed.
     */
    private fun server(timezone: String? = null, timeNow: String? = null, timestampNow: Long? = null) =
        ServerInfo("127.0.0.1", "8080", "443", "http", null, timezone, timestampNow, timeNow, null)

    // 2024-03-10 20:00:00 UTC and 2024-07-10 20:00:00 UTC
    private val winter = 1_710_100_800L
    private val summer = 1_720_641_600L

    @Test
    fun pathAndPhpFormsUseServerWallClockAndMinutes() {
        // Paris is one hour ahead in winter, so the 3600 s offset moves the start from 20-00 to
        // 21-00 in both URL forms.
        val offset = TimeshiftUrl.serverUtcOffsetSec(server(timezone = "Europe/Paris"), winter)
        assertEquals(3_600L, offset)
        assertEquals(
            "http://127.0.0.1:8080/timeshift/u/p/90/2024-03-10:21-00/42.ts",
            TimeshiftUrl.build("http", "127.0.0.1", "8080", "u", "p", 42, winter, 90L, offset),
        )
        assertEquals(
            "http://127.0.0.1:8080/streaming/timeshift.php?username=u&password=p&stream=42&start=2024-03-10:21-00&duration=90",
            TimeshiftUrl.build("http", "127.0.0.1", "8080", "u", "p", 42, winter, 90L, offset, TimeshiftUrlFormat.PHP),
        )
    }

    @Test
    fun serverOffsetFollowsDaylightSavingAndFallsBackToTheClockPair() {
        // In summer the same zone is two hours ahead, 7200 s.
        assertEquals(7_200L, TimeshiftUrl.serverUtcOffsetSec(server(timezone = "Europe/Paris"), summer))
        // An unknown zone falls back to the server's clock text against its epoch.
        val pair = server(timezone = "Not/AZone", timeNow = "2024-03-10 22:30:00", timestampNow = winter)
        // Server clock 22:30 against an epoch of 20:00 UTC gives 2.5 h, which is 9000 s.
        assertEquals(9_000L, TimeshiftUrl.serverUtcOffsetSec(pair, winter))
        // With no timezone and clock text that can't be parsed, the offset is 0.
        assertEquals(0L, TimeshiftUrl.serverUtcOffsetSec(server(timeNow = "garbage", timestampNow = winter), winter))
    }
}
