/*
 * Room data access for the played_stats table, where each row is keyed by the mediaSourceId,
 * contentType and itemId triple. Rows are written whole with upsert, and the targeted UPDATE
 * queries then change only the counter or the stop position of a matching row. Rows can be read
 * one at a time, observed as a Flow of the whole table, or deleted in bulk.
 */
package com.norleren.app.room.stats

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface PlayedStatsDao {

    @Upsert
    suspend fun upsert(stats: PlayedStatsEntity)

    @Query("""
        UPDATE played_stats
        SET counterPlayed = counterPlayed + 1, lastTimePlayed = :lastTimePlayed
        WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND itemId = :itemId
        RETURNING counterPlayed
    """)
    /**
     * Only changes a row that already exists, so the row must first be written with upsert;
     * RETURNING hands back the new count, so a stored 3 becomes 4 and 4 is returned.
     */
    suspend fun incrementCounter(mediaSourceId: Long, contentType: Int, itemId: Int, lastTimePlayed: Long): Int

    @Query("""
        UPDATE played_stats
        SET stoppedAt = :stoppedAt, durationMs = :durationMs, completed = :completed
        WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND itemId = :itemId
    """)
    /**
     * Overwrites the stop position, duration and completed flag for the matching triple; if no row
     * matches, nothing is written.
     */
    suspend fun updateStoppedAt(mediaSourceId: Long, contentType: Int, itemId: Int, stoppedAt: Long, durationMs: Long, completed: Boolean)

    @Query("SELECT * FROM played_stats WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND itemId = :itemId")
    suspend fun getStatsForItem(mediaSourceId: Long, contentType: Int, itemId: Int): PlayedStatsEntity?

    @Query("SELECT * FROM played_stats")
    fun observeAll(): Flow<List<PlayedStatsEntity>>

    @Query("DELETE FROM played_stats")
    suspend fun deleteAll()

    /**
     * Removes only the rows of one media source and leaves the stats of other sources untouched.
     */
    @Query("DELETE FROM played_stats WHERE mediaSourceId = :mediaSourceId")
    suspend fun deleteByMediaSource(mediaSourceId: Long)
}
