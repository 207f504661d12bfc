package com.norleren.app.room.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The index on mediaSourceId makes lookups that filter rows by source cheaper.
 */
@Entity(
    tableName = "table_playlist",
    indices = [Index(value = ["mediaSourceId"])],
)
@Serializable
data class PlaylistEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "mediaSourceId")
    val mediaSourceId: Long,

    val num: Int?,
    val name: String?,
    val stream_type: String?,
    val stream_id: Int,
    val stream_icon: String?,
    val category_id: Long?,
    val direct_source: String,

    val isfavorite: Boolean,
    @ColumnInfo(name = "feedOrder")
    val feedOrder: Double = 0.0,
)
