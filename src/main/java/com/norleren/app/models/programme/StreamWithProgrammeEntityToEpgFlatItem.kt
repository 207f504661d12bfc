/*
 * Converts Room stream and programme entities into EpgFlatItem rows for a flat EPG grid. Each row
 * pairs a MyStream built from the stream entity with a ProgrammeSlot. The slot is Empty when the
 * stream has no programme and Filled when a ProgrammeEntity is given. Both builders tag the stream
 * as ContentType.CHOICE_EPG and use the caller's channelIndex as the row index.
 */
package com.norleren.app.models.programme

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.stream.StreamEntity

/**
 * Builds a row for a stream that has no programme, so its slot is always Empty. channelIndex fills
 * both the row index and the stream's indexRow.
 */
fun StreamEntity.toEpgFlatItem(channelIndex: Int): EpgFlatItem {
    // A missing num, name, icon, category or adult flag becomes 0, "", 0, "" or false. Every other
    // field is passed through as it is, nulls included.
    val myStream = MyStream(
        indexRow = channelIndex,
        id = this.id,
        mediaSourceId = this.mediaSourceId,
        num = this.num?.toLong() ?: 0L,
        name = this.name ?: "",
        cover = this.stream_icon ?: "",
        categoryId = this.category_id ?: 0L,
        isAdult = this.is_adult ?: false,
        contentType = ContentType.CHOICE_EPG,
        isFavorite = this.isfavorite,
        stream_type = this.stream_type,
        streamId = this.stream_id,
        epg_channel_id = this.epg_channel_id,
        added = this.added,
        custom_sid = this.custom_sid,
        tv_archive = this.tv_archive,
        direct_source = this.direct_source,
        tv_archive_duration = this.tv_archive_duration
    )
    // createdAt holds a fixed label naming where the slot came from, not a time.
    return EpgFlatItem(
        channelIndex = channelIndex,
        myStream = myStream,
        slot = ProgrammeSlot.Empty(createdAt = "Generated gap for empty stream mapping")
    )
}

/**
 * Each call yields one row with a Filled slot for exactly one programme, so a channel with several
 * programmes needs one call per programme.
 */
fun ProgrammeEntity.toEpgFlatItem(stream: StreamEntity, channelIndex: Int): EpgFlatItem {
    // This stream mapping matches StreamEntity.toEpgFlatItem field for field, so change both
    // together. A null number or category becomes 0, and a null name or icon becomes "".
    val myStream = MyStream(
        indexRow = channelIndex,
        id = stream.id,
        mediaSourceId = stream.mediaSourceId,
        num = stream.num?.toLong() ?: 0L,
        name = stream.name ?: "",
        cover = stream.stream_icon ?: "",
        categoryId = stream.category_id ?: 0L,
        isAdult = stream.is_adult ?: false,
        contentType = ContentType.CHOICE_EPG,
        isFavorite = stream.isfavorite,
        stream_type = stream.stream_type,
        streamId = stream.stream_id,
        epg_channel_id = stream.epg_channel_id,
        added = stream.added,
        custom_sid = stream.custom_sid,
        tv_archive = stream.tv_archive,
        direct_source = stream.direct_source,
        tv_archive_duration = stream.tv_archive_duration
    )
    // A null or blank title or description becomes null, so readers only need a null check; for
    // example, a title of "  " becomes null. start and stop are copied unchanged, with no check of
    // their order.
    val programme = MyProgramme(
        start = this.start,
        stop = this.stop,
        title = this.title?.takeIf { it.isNotBlank() },
        description = this.description?.takeIf { it.isNotBlank() },
    )
    return EpgFlatItem(
        channelIndex = channelIndex,
        myStream = myStream,
        slot = ProgrammeSlot.Filled(
            programme = programme,
            createdAt = "Created from ProgrammeEntity"
        )
    )
}
