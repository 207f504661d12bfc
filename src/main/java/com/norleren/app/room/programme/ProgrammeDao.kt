/*
 * Room data access for programme_table, the stored guide entries, each tied to a media source and
 * to a channel through epg_channel_id. Bulk writes, keyed paging and time-window reads work on
 * that one table. The search query joins each programme to its channel row by both epg_channel_id
 * and mediaSourceId and returns a PagingSource for the paged UI. Its column aliases must keep the
 * programme_ and channel_ prefixes, because ProgrammeWithChannel maps its embedded fields by those
 * prefixes.
 */
package com.norleren.app.room.programme

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.norleren.app.room.generic.MyDao

@Dao

interface ProgrammeDao : MyDao {

    /**
     * Keyset paging: pass the largest id of the previous page as afterId to continue after it, and
     * an empty list means the source has no more rows.
     */
    @Query("SELECT * from programme_table WHERE mediaSourceId = :mediaSourceId AND id > :afterId ORDER BY id ASC LIMIT :limit")
    suspend fun getRowsPage(
        mediaSourceId: Long,
        afterId: Long,
        limit: Int,
    ): List<ProgrammeEntity>

    /**
     * REPLACE overwrites a row that has the same primary key, while entities with id 0 get a newly
     * generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProgrammes(programmes: List<ProgrammeEntity>)

    @Update
    suspend fun updateProgrammes(programmes: List<ProgrammeEntity>)

    @Query("DELETE FROM programme_table WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM programme_table")
    suspend fun deleteAll()

    @Query("DELETE FROM programme_table WHERE mediaSourceId = :mediaSourceId")
    override suspend fun deleteAllByCredentialId(mediaSourceId: Long)

    /**
     * Only programmes lying wholly inside the window match, so with a window of 100..200 a
     * programme running 90..150 is left out.
     */
    @Query("""SELECT * from programme_table WHERE mediaSourceId = :mediaSourceId AND epg_channel_id = :epgChannelId AND start >= :minTimestamp AND stop <= :maxTimestamp""")
    suspend fun getProgrammesForStream(
        mediaSourceId: Long,
        epgChannelId: String,
        minTimestamp: Long,
        maxTimestamp: Long,
    ): List<ProgrammeEntity>

    @Query("""SELECT * from programme_table WHERE mediaSourceId = :mediaSourceId AND epg_channel_id IN (:epgChannelIds) AND start >= :minTimestamp AND stop <= :maxTimestamp""")
    suspend fun getProgrammesForChannels(
        mediaSourceId: Long,
        epgChannelIds: List<String>,
        minTimestamp: Long,
        maxTimestamp: Long,
    ): List<ProgrammeEntity>


    /**
     * The WHERE clause filters on channel_table columns, so programmes with no matching channel
     * are dropped even though the join is a LEFT JOIN. An empty textToSearch matches every
     * non-null channel title. excludeAdult set to false makes the adult test pass for every row. A
     * programme is kept only when both floorTimestamp and horizonTimestamp fall inside [start -
     * 3600000, stop + 3600000]. For example, start 10000000 and stop 12000000 accept any value
     * from 6400000 to 15600000.
     */
    @Transaction
    @Query("""
        SELECT
            channel_table.streamIndex AS indexRow,
            programme_table.id AS programme_id,
            programme_table.start AS programme_start,
            programme_table.stop AS programme_stop,
            programme_table.epg_channel_id AS programme_epg_channel_id,
            programme_table.title AS programme_title,
            programme_table.description AS programme_description,
            programme_table.categories AS programme_categories,
            programme_table.episodeNums AS programme_episodeNums,
            programme_table.mediaSourceId AS programme_mediaSourceId,

            channel_table.title AS channel_title,
            channel_table.isAdult AS channel_isAdult,
            channel_table.streamId AS channel_streamId,
            channel_table.streamIcon AS channel_streamIcon,
            channel_table.mediaSourceId AS channel_mediaSourceId,
            channel_table.epg_channel_id AS channel_epg_channel_id,
            channel_table.ownerId AS channel_ownerId,

            channel_table.id AS channel_id
        FROM programme_table
        LEFT JOIN channel_table ON programme_table.epg_channel_id = channel_table.epg_channel_id
        AND programme_table.mediaSourceId = channel_table.mediaSourceId
        WHERE channel_table.mediaSourceId = :mediaSourceId
        AND channel_table.title LIKE '%' || :textToSearch || '%'
        AND     (
                    :excludeAdult = 0
                    OR
                    channel_table.isAdult = 0
                )
        AND (
                programme_table.start - 3600000 <= :floorTimestamp
                AND
                :floorTimestamp <= programme_table.stop + 3600000
            )
        AND programme_table.start - 3600000 <= :horizonTimestamp
        AND :horizonTimestamp <= programme_table.stop + 3600000
        ORDER BY channel_table.streamIndex ASC 
    
    """)
    /**
     * This method is not suspend because Room builds a PagingSource that loads pages on demand and
     * is invalidated when the queried tables change.
     */
    fun pagingSourceSearchProgrammes(
        mediaSourceId: Long,
        textToSearch: String,
        floorTimestamp: Long,
        horizonTimestamp: Long,
        excludeAdult: Boolean,
    ): PagingSource<Int, ProgrammeWithChannel>
}
