package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.Serializable
import kotlin.ranges.coerceAtLeast

/**
 * Wraps a [MyStream] along with NorleRen-specific archive session metadata.
 *
 * Carries the EPG programme context needed for:
 * - **Seek window** (player timeline spans the full programme duration): [programmeStartSec] .. [stopSec]
 * - **Playback offset** (where inside the window the session starts): [startSec]
 *
 * All MyStream fields are delegated to [sourceChannel].
 */
@Serializable
data class ArchivePlayableStream(
    val sourceChannel : MyStream,
    /** Session start in seconds since epoch. */
    val startSec      : Long,
    /** Session end in seconds since epoch. */
    val stopSec       : Long,
    /** Programme title for player UI display. */
    val programmeTitle: String? = null,
    /** Programme start in seconds since epoch — drives the seek window (timeline spans the whole programme). */
    val programmeStartSec: Long = startSec
) : MyPlayableStream {

    /**
     * This is fixed for every archive session and is not taken from sourceChannel, unlike the
     * properties forwarded below.
     */
    override val contentType get() = ContentType.CHOICE_ARCHIVE
    /**
     * Whole minutes, truncated and floored at 1. A 90 s session gives 1 and 150 s gives 2. A stop
     * at or before the start also gives 1, which hides a negative span.
     */
    val durationMin : Long get() = ((stopSec - startSec) / 60L).coerceAtLeast(1L)
    /** Full player window in ms — from programme start to session stop. */
    val windowDurationMs              get() = (stopSec - programmeStartSec) * 1000L
    /** Initial seek position in ms from window start to session start. */
    val sessionOffsetMs               get() = (startSec - programmeStartSec) * 1000L

    // ── MyStream interface delegation ────────────────────────────────────────

    override val stream_type           get() = sourceChannel.stream_type
    /**
     * These getters read sourceChannel on every access. Values such as isFavorite or categoryId
     * therefore change only when a copy is made with a different sourceChannel.
     */
    override val epg_channel_id        get() = sourceChannel.epg_channel_id
    override val added                 get() = sourceChannel.added
    override val custom_sid            get() = sourceChannel.custom_sid
    override val tv_archive            get() = sourceChannel.tv_archive
    override val direct_source         get() = sourceChannel.direct_source
    override val tv_archive_duration   get() = sourceChannel.tv_archive_duration
    override fun isPlayable(): Boolean = sourceChannel.isPlayable()
    override val num                   get() = sourceChannel.num
    override val name                  get() = sourceChannel.name
    override val categoryId         get() = sourceChannel.categoryId
    override val cover              get() = sourceChannel.cover
    override val isAdult            get() = sourceChannel.isAdult
    override val streamId           get() = sourceChannel.streamId
    override val parentId           get() = sourceChannel.parentId
    override val isFavorite         get() = sourceChannel.isFavorite
    override val mediaSourceId      get() = sourceChannel.mediaSourceId
    override val indexRow           get() = sourceChannel.indexRow
    override val id                 get() = sourceChannel.id
}
