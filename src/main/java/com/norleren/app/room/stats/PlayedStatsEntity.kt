package com.norleren.app.room.stats

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows one row per mediaSourceId, contentType and itemId, the key the DAO
 * updates match on.
 */
@Entity(
    tableName = "played_stats",
    indices = [Index(value = ["mediaSourceId", "contentType", "itemId"], unique = true)]
)
data class PlayedStatsEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val mediaSourceId: Long,
    val contentType: Int,
    val itemId: Int,
    val counterPlayed: Int,
    val lastTimePlayed: Long,
    val stoppedAt: Long,
    val durationMs: Long,
    val completed: Boolean,
    val parentItemId: Int?,
    val seasonNumber: Int?
)
