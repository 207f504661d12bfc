package com.norleren.app.response.tvstream

import com.norleren.app.response.generic.isAdultFlag
import com.norleren.app.room.stream.StreamEntity
import com.norleren.app.utils.extension.nullIfBlank

fun TvStreamResponse.mapTvStreamResponseToStreamEntity(
    mediaSourceId: Long,
): StreamEntity {
    // New rows start unfavourited. A missing stream_id becomes 0, tv_archive counts as on only
    // when it equals 1, and a non-numeric category_id becomes null.
    return StreamEntity(
        num = num?.toInt(),
        name = name,
        streamType = stream_type,
        streamId = stream_id?.toInt() ?: 0,
        streamIcon = nullIfBlank(stream_icon),
        epgChannelId = nullIfBlank(epg_channel_id),
        added = nullIfBlank(added),
        isAdult = isAdultFlag(is_adult),
        categoryId = category_id?.toLongOrNull(),
        customSid = nullIfBlank(custom_sid),
        tvArchive = tv_archive == 1L,
        directSource = direct_source,
        tvArchiveDuration = tv_archive_duration?.toInt(),
        isFavorite = false,
        mediaSourceId = mediaSourceId
    )
}
