package com.norleren.app.models.player

import com.norleren.app.data.credential.ServerInfo
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

/**
 * Builds Xtream Codes timeshift URLs, either in the path form
 * (`/timeshift/{u}/{p}/{duration}/{start}/{stream}.ts`) or in the PHP query form
 * (`/streaming/timeshift.php?...`), chosen by [build]'s [format].
 *
 * [tzOffsetSec] is added to [startSec] so the start time is expressed in the server's
 * wall clock — see [serverUtcOffsetSec].
 */
object TimeshiftUrl {
    private val defaultFormat = TimeshiftUrlFormat.PATH

    /**
     * Server wall-clock minus UTC, in seconds.
     * Prefers the IANA timezone (`server_info.timezone`), evaluated at [atEpochSec].
     * Falls back to the epoch pair (`time_now` + `timestamp_now`) when the timezone
     * id is missing or unparseable. Returns 0 when neither is usable.
     */
    fun serverUtcOffsetSec(serverInfo: ServerInfo?, atEpochSec: Long): Long {
        if (serverInfo == null) return 0
        serverInfo.timezone?.takeIf { it.isNotBlank() }?.let { tzId ->
            try {
                val instant = Instant.fromEpochSeconds(atEpochSec)
                // The offset is taken at the requested instant, so a DST change between then and
                // now is respected.
                return TimeZone.of(tzId).offsetAt(instant).totalSeconds.toLong()
            } catch (e: IllegalArgumentException) {
                // fall through to the epoch-pair fallback below
            }
        }
        val timeNow = serverInfo.timeNow
        val timestampNow = serverInfo.timestampNow
        if (timeNow != null && timestampNow != null) {
            // The server's wall clock read as UTC, minus the true epoch, gives its offset. A clock
            // 3600 s ahead yields +3600.
            parseAsIfUtcSec(timeNow)?.let { return it - timestampNow }
        }
        return 0
    }

    /** Parses a wall-clock string (`yyyy-MM-dd HH:mm:ss`, or `T`-separated) as if it
     * were UTC, returning epoch seconds. Null on any parse failure. */
    internal fun parseAsIfUtcSec(wallClock: String): Long? = try {
        // Swapping the space for T lets the ISO parser accept the server's space-separated form.
        val ldt = LocalDateTime.parse(wallClock.trim().replace(' ', 'T'))
        ldt.toInstant(TimeZone.UTC).epochSeconds
    } catch (e: Exception) {
        null
    }

    fun build(
        serverProtocol: String?,
        url: String,
        port: String?,
        username: String,
        password: String,
        streamId: Int,
        startSec: Long,
        durationMin: Long,
        tzOffsetSec: Long,
        format: TimeshiftUrlFormat = defaultFormat,
        extension: String = ".ts",
    ): String {
        // Shifting by the offset and then formatting in UTC gives the server's wall-clock fields
        // without needing its zone.
        val epochLocal = Instant.fromEpochSeconds(startSec + tzOffsetSec)
        val ldt = epochLocal.toLocalDateTime(TimeZone.UTC)
        // The format is yyyy-MM-dd:HH-mm at minute precision, so seconds are dropped.
        val start = "${ldt.year}-${ldt.month.number.pad()}-${ldt.day.pad()}:${ldt.hour.pad()}-${ldt.minute.pad()}"
        val base = "$serverProtocol://$url:$port"
        return when (format) {
            TimeshiftUrlFormat.PATH ->
                "$base/timeshift/$username/$password/$durationMin/$start/$streamId$extension"
            TimeshiftUrlFormat.PHP ->
                "$base/streaming/timeshift.php?username=$username&password=$password&stream=$streamId&start=$start&duration=$durationMin"
        }
    }

    /**
     * Zero-pads to two digits, for example 7 becomes "07".
     */
    private fun Int.pad(): String = toString().padStart(2, '0')
}
