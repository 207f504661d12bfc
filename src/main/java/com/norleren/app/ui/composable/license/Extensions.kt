/*
 * Converts a Long of epoch seconds into local date-time text in the system default time zone.
 */
package com.norleren.app.ui.composable.license

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Produces "year-MM-dd HH:mm" with zero-padded month, day, hour and minute, so 0 in UTC gives
 * "1970-01-01 00:00".
 */
fun Long.asDateTimeString(): String {
    return Instant.fromEpochSeconds(this).toLocalDateTime(TimeZone.currentSystemDefault()).let {
        "${it.date.year}-${it.date.month.number.toString().padStart(2, '0')}-${
            it.date.day.toString().padStart(2, '0')
        } ${it.time.hour.toString().padStart(2, '0')}:${it.time.minute.toString().padStart(2, '0')}"
    }
}
