/*
 * Flat row shape for the stream-and-programme join: stream columns plus four programme columns,
 * each filled from the result column named in its @ColumnInfo.
 */
package com.norleren.app.room.streamWithProgramme

import androidx.room.ColumnInfo

/**
 * The programme fields are nullable because the LEFT JOIN leaves them null when no programme
 * covers the window; id and isFavorite are non-null and need values in every row.
 */
data class StreamWithProgrammeEntity(
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "media_source_id") val mediaSourceId: Long,
    @ColumnInfo(name = "num") val num: Long?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "stream_icon") val cover: String?,
    @ColumnInfo(name = "category_id") val categoryId: Long?,
    @ColumnInfo(name = "is_adult") val isAdult: Boolean?,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean,
    @ColumnInfo(name = "stream_id") val streamId: Int?,
    @ColumnInfo(name = "epg_channel_id") val epg_channel_id: String?,
    @ColumnInfo(name = "added") val added: String?,

    // current Programme
    @ColumnInfo(name = "programmeStart") val programmeStart: Long?,
    @ColumnInfo(name = "programmeStop") val programmeStop: Long?,
    @ColumnInfo(name = "programmeTitle") val programmeTitle: String?,
    @ColumnInfo(name = "programmeDescription") val programmeDescription: String?,
)
