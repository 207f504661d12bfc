/*
 * Maps a stored VOD row to the grid model MyVod, tags it CHOICE_VOD and replaces nullable icon and
 * category values with defaults.
 */
@file:JvmName("ToMyVodKt")

package com.norleren.app.room.vod

import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.utils.extension.toBool

fun VodEntity.toMyVod(indexRow: Int): MyVod {
    // A null stream_icon becomes an empty string and a null category_id becomes 0. The eighth
    // positional argument is always 0L, and is_adult passes through toBool.
    return MyVod(
        indexRow = indexRow,
        id,
        mediaSourceId,
        num.toLong(),
        name,
        stream_icon ?: "",
        category_id ?: 0L,
        0L,
        is_adult.toBool(),
        ContentType.CHOICE_VOD,
        this.isfavorite,
        extension = this.container_extension,
        stream_type = this.stream_type,
        streamId = this.stream_id,
        myRating = this.my_rating,
        added = this.added,
        custom_sid = this.custom_sid,
        direct_source = this.direct_source,
    )
}
