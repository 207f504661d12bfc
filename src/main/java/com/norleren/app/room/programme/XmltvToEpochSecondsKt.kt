/*
 * Reads an XMLTV timestamp character by character at fixed positions and turns it into Unix epoch
 * seconds, returning null instead of throwing on any malformed part. The date and time digits come
 * first, then optional seconds, spaces and a zone. The parsed offset is applied through
 * kotlinx-datetime.
 */
package com.norleren.app.room.programme

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.toInstant
import kotlin.time.ExperimentalTime

/**
 * Minimal XMLTV datetime parsing:
 * Expects yyyyMMddHHmm with optional ss, followed by an optional timezone ("Z", "UTC" or ±HH[:]mm).
 * Example: "20240506130100 +0200" -> epoch seconds.
 */
@OptIn(ExperimentalTime::class)
fun xmltvToEpochSecondsOrNull(
    xmltv: String,
    defaultToUtcIfMissing: Boolean
): Long? {
    // Quick length check
    if (xmltv.length < 12) return null

    // Parse core digits
    fun digitAt(i: Int): Int? {
        if (i < 0 || i >= xmltv.length) return null
        val c = xmltv[i]
        // Subtracting '0' from a Char gives an Int distance, so any non-digit falls outside 0..9
        // and yields null.
        val v = c - '0'
        return if (v in 0..9) v else null
    }

    fun parse2(i: Int): Int? {
        val a = digitAt(i) ?: return null
        val b = digitAt(i + 1) ?: return null
        return a * 10 + b
    }

    fun parse4(i: Int): Int? {
        val a = digitAt(i) ?: return null
        val b = digitAt(i + 1) ?: return null
        val c = digitAt(i + 2) ?: return null
        val d = digitAt(i + 3) ?: return null
        return a * 1000 + b * 100 + c * 10 + d
    }

    val year = parse4(0) ?: return null
    val month = parse2(4) ?: return null
    val day = parse2(6) ?: return null
    val hour = parse2(8) ?: return null
    val minute = parse2(10) ?: return null

    // Basic sanity checks
    if (!(month in 1..12 && day in 1..31 && hour in 0..23 && minute in 0..59)) return null

    var idx = 12
    // Optional seconds
    var second = 0
    // Seconds are read only when both characters are digits, so a lone trailing digit goes on to
    // zone parsing and ends in the unrecognised-zone branch.
    if (idx + 1 < xmltv.length && xmltv[idx] in '0'..'9' && xmltv[idx + 1] in '0'..'9') {
        second = parse2(idx) ?: return null
        if (second !in 0..59) return null
        idx += 2
    }

    // Skip whitespace
    while (idx < xmltv.length && xmltv[idx] == ' ') idx++

    // Parse timezone offset
    val offsetSeconds: Int = when {
        idx >= xmltv.length -> {
            if (!defaultToUtcIfMissing) return null
            0 // no offset -> UTC
        }
        // Only the prefix "UTC" is checked, and any characters after it are ignored.
        xmltv[idx] == 'Z' || xmltv.startsWith("UTC", idx) -> 0
        xmltv[idx] == '+' || xmltv[idx] == '-' -> {
            val sign = if (xmltv[idx] == '+') +1 else -1
            idx++
            val offH = parse2(idx) ?: return null
            idx += 2
            // The colon is optional, so "+05:30" and "+0530" parse the same.
            if (idx < xmltv.length && xmltv[idx] == ':') idx++
            val offM = parse2(idx) ?: return null
            if (offH !in 0..23 || offM !in 0..59) return null
            // For example, "+0530" gives 1 * (5 * 3600 + 30 * 60) = 19800 seconds.
            sign * (offH * 3600 + offM * 60)
        }
        else -> {
            // Unrecognised trailing text is treated like a missing zone, so it defaults to UTC or
            // is rejected.
            if (!defaultToUtcIfMissing) return null
            0
        }
    }

    return try {
        val localDateTime = LocalDateTime(
            year = year,
            month = month,
            day = day,
            hour = hour,
            minute = minute,
            second = second
        )
        val offset = UtcOffset(seconds = offsetSeconds)
        // toInstant removes the offset, so a local time of 13:01:00 at +02:00 becomes 11:01:00
        // UTC.
        localDateTime.toInstant(offset).epochSeconds
    } catch (_: Throwable) {
        null
    }
}
