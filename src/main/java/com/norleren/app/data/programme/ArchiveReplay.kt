/*
 * Decides whether a past programme slot on a channel can still be replayed from its archive, and
 * builds the archive playback session for it. The floor is now minus the retention taken from the
 * archive flag and day count. Both the replay check and the session builder use this floor, so
 * they agree on the oldest playable second.
 */
@file:JvmName("MyProgrammeKt")

package com.norleren.app.data.programme

import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.category.enumdir.ContentType

// Archive retention in seconds (tv_archive_duration is in days).
fun MyPlayableStream.archiveRetentionSec(): Long =
    if (tv_archive) {
        (tv_archive_duration ?: 0) * 86400L
    } else {
        // A channel without archive has zero retention, which puts its floor at now.
        0L
    }

/**
 * With nowSec 1,000,000 and 3 days of retention (259,200 s), the floor is 740,800.
 */
private fun MyPlayableStream.archiveFloorSec(
    nowSec: Long,
): Long =
    nowSec - archiveRetentionSec()

fun MyProgramme.isReplayable(
    channel: MyPlayableStream,
    nowSec: Long,
): Boolean = isRawWindowReplayable(
    channel,
    start,
    stop,
    nowSec,
)

fun isRawWindowReplayable(
    channel: MyPlayableStream,
    slotStartSec: Long,
    slotStopSec: Long,
    nowSec: Long,
): Boolean {
    if (!channel.tv_archive) {
        return false
    }
    // Empty or inverted slots are rejected.
    if (slotStopSec <= slotStartSec) {
        return false
    }
    // Slots still airing or not yet started are rejected.
    if (slotStopSec > nowSec) {
        return false
    }
    // Only the slot end must be newer than the floor, so a slot that starts before the floor still
    // passes, and buildArchiveSession then trims its start.
    if (slotStopSec <= channel.archiveFloorSec(nowSec)) {
        return false
    }
    return true
}

fun buildArchiveSession(
    channel: MyStream,
    slotStartSec: Long,
    slotStopSec: Long,
    programmeTitle: String?,
    nowSec: Long,
): ArchivePlayableStream {
    // With the floor at 740,800, a slot of 700,000..800,000 plays from 740,800, and the reported
    // programme start uses that trimmed value.
    val effectiveStart = slotStartSec.coerceAtLeast(channel.archiveFloorSec(nowSec))
    return ArchivePlayableStream(
        sourceChannel = channel.copy(contentType = ContentType.CHOICE_CHANNEL),
        startSec = effectiveStart,
        stopSec = slotStopSec,
        programmeTitle = programmeTitle,
        programmeStartSec = effectiveStart,
    )
}
