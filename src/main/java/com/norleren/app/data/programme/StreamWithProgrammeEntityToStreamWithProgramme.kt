/*
 * Turns a flattened Room row holding a stream and at most one programme into the grid's
 * stream-with-programme model, and formats epoch seconds as local hour and minute text. Missing
 * stream fields become zero, an empty string or false. The time formatter goes from seconds to an
 * instant, then to local date-time, and hands the hour and minute to formatHourMinute.
 */
package com.norleren.app.data.programme

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.room.streamWithProgramme.StreamWithProgrammeEntity
import com.norleren.app.utils.formatHourMinute

import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The caller's index becomes MyStream.indexRow; the entity's row id and provider stream id keep
 * their places.
 */
fun StreamWithProgrammeEntity.streamWithProgrammeEntityToStreamWithProgramme(index: Int): StreamWithProgramme {


    val testveti = StreamWithProgramme(
        MyStream(
            indexRow = index,
            id = id,
            mediaSourceId = mediaSourceId,
            num = num ?: 0,
            name = name ?: "",
            cover = cover ?: "",
            categoryId = categoryId ?: 0,
            isAdult = isAdult ?: false,
            isFavorite = isFavorite,
            streamId = streamId ?: 0,
            epg_channel_id = epg_channel_id,
            added = added
        ),
        programmes = if (programmeStart != null && programmeStop != null) {
            // A one-element list is built only when both start and stop exist; a row with just one
            // of them yields no programme.
            listOf(
                MyProgramme(
                    programmeStart,
                    programmeStop,
                    programmeTitle,
                    programmeDescription
                )
            )
        } else {
            null
        },
    )
    return testveti
}

fun Long.formatToHourMinute(): String {
    val instant = Instant.fromEpochSeconds(this)
    // The device's current default time zone decides the result, so the same seconds can show
    // different hours on different devices.
    val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    val hour = localDateTime.hour
    val minute = localDateTime.minute
    val formatted = formatHourMinute(hour, minute)
    return formatted

}
