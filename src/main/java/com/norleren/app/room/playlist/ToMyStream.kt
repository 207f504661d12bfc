package com.norleren.app.room.playlist

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.m3u.M3UMediaKind
import com.norleren.app.models.category.enumdir.ContentType

/**
 * Null num, name, icon and category become 0 or "". source_id is always 0, stream_hobbies is
 * always false, and streamType is always CHOICE_PLAYLIST.
 */
fun PlaylistEntity.toMyStream(indexRow : Int): MyStream {
    return MyStream(
        index = indexRow,
        id = this.id,
        storeFrontId = this.mediaSourceId,
        num = this.num?.toLong() ?: 0L,
        name = this.name ?: "",
        stream_icon = this.stream_icon ?: "",
        category_id = this.category_id ?: 0L,
        source_id = 0L,
        stream_hobbies = false,
        streamType = ContentType.CHOICE_PLAYLIST,
        favorite = this.isfavorite,
        // Prefer the type detected from the URL, falling back to the stored stream type
        type_stream = M3UMediaKind.detectFromUrl(this.direct_source).toStreamType() ?: this.stream_type,
        stream_id = this.stream_id,
        direct_source = this.direct_source
    )
}
