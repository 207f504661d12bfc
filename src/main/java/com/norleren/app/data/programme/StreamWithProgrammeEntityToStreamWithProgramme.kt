package com.norleren.app.data.programme

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.room.streamWithProgramme.StreamWithProgrammeEntity
import com.norleren.app.utils.formatHourMinute

import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The caller's index becomes MyStream.id; the entity's own id goes to streamId.
 */
fun StreamWithProgrammeEntity.streamWithProgrammeEntityToStreamWithProgramme(index: Int): StreamWithProgramme {


    val testveti = StreamWithProgramme(
        MyStream(
            id = index,
            streamId = id,
            mediaSourceId = mediaSourceId,
            num = num ?: 0,
            name = name ?: "",
            streamIcon = cover ?: "",
            categoryId = categoryId ?: 0,
            isAdult = isAdult ?: false,
            isFavorite = isFavorite,
            epgChannelId = streamId ?: 0,
            epgEffectiveId = epg_channel_id,
            addedTimestamp = added
        ),
        programmeList = if (programmeStart != null && programmeStop != null) {
            // A one-item list is built only when both start and stop are present; the title and
            // description may still be null.
            listOf(
                MyProgramme(
                    programmeStart,
                    programmeStop,
                    programmeTitle,
                    programmeDescription
                )
            )
        } else {
            // Null, not an empty list, means no current programme.
            null
        },
    )
    return testveti
}

fun Long.formatToHourMinute(): String {
    // The receiver is epoch seconds, not milliseconds.
    val instant = Instant.fromEpochSeconds(this)
    // Uses the device's current zone, so the same timestamp can format differently after a zone
    // change.
    val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    val hour = localDateTime.hour
    val minute = localDateTime.minute
    val formatted = formatHourMinute(hour, minute)
    return formatted

}
