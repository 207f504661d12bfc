/*
 * Converts a live TV stream response into a Room StreamEntity tied to the given media source.
 * Blank text becomes null, flags become booleans, and new rows start unfavorited.
 */
package com.norleren.app.response.tvstream

import com.norleren.app.response.generic.isAdultFlag
import com.norleren.app.room.stream.StreamEntity
import com.norleren.app.utils.extension.nullIfBlank

fun TvStreamResponse.mapTvStreamResponseToStreamEntity(
    mediaSourceId: Long,
): StreamEntity {
    // A missing stream_id becomes 0, and a category_id that does not parse becomes null.
    // tv_archive is true only when it equals exactly 1.
    return StreamEntity(
        num = num?.toInt(),
        name = name,
        stream_type = stream_type,
        stream_id = stream_id?.toInt() ?: 0,
        stream_icon = stream_icon.nullIfBlank(),
        epg_channel_id = epg_channel_id.nullIfBlank(),
        added = added.nullIfBlank(),
        is_adult = isAdultFlag(is_adult),
        category_id = category_id?.toLongOrNull(),
        custom_sid = custom_sid.nullIfBlank(),
        tv_archive = tv_archive == 1L,
        direct_source = direct_source,
        tv_archive_duration = tv_archive_duration?.toInt(),
        isfavorite = false,
        mediaSourceId = mediaSourceId
    )
}
