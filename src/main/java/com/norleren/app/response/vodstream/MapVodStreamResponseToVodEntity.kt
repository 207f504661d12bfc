/*
 * Converts a VOD stream response into a Room VodEntity for the given media source. Blank text
 * fields become null, and each new row starts unfavorited.
 */
package com.norleren.app.response.vodstream

import com.norleren.app.response.generic.normalizedAdultFlag
import com.norleren.app.response.vodstream.main.VodStreamResponse
import com.norleren.app.room.vod.VodEntity
import com.norleren.app.utils.extension.nullIfBlank

fun VodStreamResponse.mapVodStreamResponseToVodEntity(
    mediaSourceId: Long
): VodEntity {
    // my_rating falls back to rating_5based when rating is null or exactly 0.0. For example, a
    // rating of 0.0 with a rating_5based of 3.5 stores 3.5.
    return VodEntity(
        num = num,
        name = name,
        stream_type = stream_type,
        stream_id = stream_id,
        stream_icon = stream_icon.nullIfBlank(),
        my_rating = rating.takeIf { it != 0.0 } ?: rating_5based,
        added = added,
        is_adult = normalizedAdultFlag(is_adult),
        category_id = category_id?.toLongOrNull(),
        container_extension = container_extension,
        custom_sid = custom_sid.nullIfBlank(),
        direct_source = direct_source.nullIfBlank(),
        isfavorite = false,
        mediaSourceId = mediaSourceId
    )
}
