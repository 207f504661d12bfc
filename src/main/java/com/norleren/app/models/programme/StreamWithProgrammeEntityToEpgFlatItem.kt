package com.norleren.app.models.programme

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.stream.StreamEntity

/**
 * Builds a row for a stream that has no programme, so its slot is always Empty. channelIndex fills
 * both the row index and the stream's rawDataIndex.
 */
fun StreamEntity.toEpgFlatItem(channelIndex: Int): EpgFlatItem {
    val myStream = MyStream(
        rawDataIndex = channelIndex,
        streamId = this.id,
        mediaSourceId = this.mediaSourceId,
        number = this.num?.toLong() ?: 0L,
        name = this.name ?: "",
        logoUrl = this.stream_icon ?: "",
        categoryId = this.category_id ?: 0L,
        recordId = 0L,
        isAdult = this.is_adult ?: false,
        contentType = ContentType.CHOICE_EPG,
        isFavorite = this.isfavorite,
        streamType = this.stream_type,
        streamIdFromProvider = this.stream_id,
        epgChannelId = this.epg_channel_id,
        added = this.added,
        customSid = this.custom_sid,
        tvArchive = this.tv_archive,
        directSource = this.direct_source,
        tvArchiveDuration = this.tv_archive_duration
    )
    return EpgFlatItem(
        channelIndex = channelIndex,
        streamData = myStream,
        programmeSlot = ProgrammeSlot.Empty(message = "Generated gap for empty stream mapping")
    )
}

fun ProgrammeEntity.toEpgFlatItem(stream: StreamEntity, channelIndex: Int): EpgFlatItem {
    // This stream mapping matches StreamEntity.toEpgFlatItem field for field, so change both
    // together. A null number or category becomes 0, a null name or icon becomes "", and recordId
    // is always 0.
    val myStream = MyStream(
        rawDataIndex = channelIndex,
        streamId = stream.id,
        mediaSourceId = stream.mediaSourceId,
        number = stream.num?.toLong() ?: 0L,
        name = stream.name ?: "",
        logoUrl = stream.stream_icon ?: "",
        categoryId = stream.category_id ?: 0L,
        recordId = 0L,
        isAdult = stream.is_adult ?: false,
        contentType = ContentType.CHOICE_EPG,
        isFavorite = stream.isfavorite,
        streamType = stream.stream_type,
        streamIdFromProvider = stream.stream_id,
        epgChannelId = stream.epg_channel_id,
        added = stream.added,
        customSid = stream.custom_sid,
        tvArchive = stream.tv_archive,
        directSource = stream.direct_source,
        tvArchiveDuration = stream.tv_archive_duration
    )
    val programme = MyProgramme(
        start = this.start,
        end = this.stop,
        title = this.title?.takeIf { it.isNotBlank() },
        description = this.description?.takeIf { it.isNotBlank() },
    )
    return EpgFlatItem(
        channelIndex = channelIndex,
        streamData = myStream,
        programmeSlot = ProgrammeSlot.Filled(
            programme = programme,
            message = "Created from ProgrammeEntity"
        )
    )
}
