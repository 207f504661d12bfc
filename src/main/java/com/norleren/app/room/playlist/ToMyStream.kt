package com.norleren.app.room.playlist

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.m3u.M3UMediaKind
import com.norleren.app.models.category.enumdir.ContentType

/**
 * Null num, name, icon and category become 0 or "". parentId is always 0, isAdult is always
 * false, and contentType is always CHOICE_PLAYLIST.
 */
fun PlaylistEntity.toMyStream(indexRow : Int): MyStream {
    return MyStream(
        indexRow = indexRow,
        id = this.id,
        mediaSourceId = this.mediaSourceId,
        num = this.num?.toLong() ?: 0L,
        name = this.name ?: "",
        cover = this.stream_icon ?: "",
        categoryId = this.category_id ?: 0L,
        parentId = 0L,
        isAdult = false,
        contentType = ContentType.CHOICE_PLAYLIST,
        isFavorite = this.isfavorite,
        // Prefer the type detected from the URL, falling back to the stored stream type
        stream_type = M3UMediaKind.detectFromUrl(this.direct_source).toStreamType() ?: this.stream_type,
        streamId = this.stream_id,
        direct_source = this.direct_source
    )
}
