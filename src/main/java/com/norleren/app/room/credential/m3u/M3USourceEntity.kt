package com.norleren.app.room.credential.m3u

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.norleren.app.models.category.enumdir.ContentType

/**
 * One M3U playlist source. An id of 0 on insert lets the database assign the key (column
 * mediaSourceId); listContentType is stored through ContentTypeListConverter.
 */
@Entity(tableName = "m3u_source")
data class M3USourceEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "mediaSourceId") val id: Long = 0,
    val accountName: String,
    val isDefault: Boolean,
    val seedColor: Long,
    val lastRefresh: Long?,
    val dateCreation: Long?,
    val listContentType: List<ContentType>,
    val url: String,
    val epgUrl: String?,
    val refreshIntervalHours: Int,
)
