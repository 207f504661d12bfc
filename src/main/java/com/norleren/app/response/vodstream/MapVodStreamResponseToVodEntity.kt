package com.norleren.app.response.vodstream

import com.norleren.app.response.generic.normalizedAdultFlag
import com.norleren.app.response.vodstream.main.VodStreamResponse
import com.norleren.app.room.vod.VodEntity
import com.norleren.app.utils.extension.nullIfBlank

fun VodStreamResponse.mapVodStreamResponseToVodEntity(
    mediaSourceId: Long
): VodEntity {
    // A rating of 0.0 counts as unset and falls back to rating_5based, e.g. 0.0 and 3.5 give 3.5.
    // New rows start unfavourited.
    return VodEntity(
        num = num,
        name = name,
        streamType = stream_type,
        streamId = stream_id,
        streamIcon = nullIfBlank(stream_icon),
        rating = rating.takeIf { it != 0.0 } ?: rating_5based,
        added = added,
        isAdult = normalizedAdultFlag(is_adult),
        categoryId = category_id?.toLongOrNull(),
        containerExtension = container_extension,
        customSid = nullIfBlank(custom_sid),
        directSource = nullIfBlank(direct_source),
        isFavorite = false,
        mediaSourceId = mediaSourceId
    )
}
