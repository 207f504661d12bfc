/*
 * Room data access for the offline_media table, whose rows are queued, downloaded and then shown
 * per media source. A worker takes the oldest QUEUED row with claimNextQueued, which marks it
 * DOWNLOADING. It then reports progress with updateProgress and finishes the row with markDone or
 * updateStatus. requeueInterrupted puts any row still left in DOWNLOADING back into QUEUED so that
 * it can be claimed again. The paging sources, counts and Flow queries read DONE rows for the
 * library screens, and Room re-emits their results when the table changes.
 */
package com.norleren.app.room.offlinemedia

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface OfflineMediaDao {
    @Query("SELECT * FROM offline_media")
    suspend fun getAll(): List<OfflineMediaEntity>

    @Query("SELECT * FROM offline_media WHERE id = :id")
    suspend fun getById(id: Long): OfflineMediaEntity?

    @Query("SELECT * FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = :kind AND streamId = :streamId LIMIT 1")
    suspend fun getByBusinessKey(mediaSourceId: Long, kind: OfflineMediaKind, streamId: Int): OfflineMediaEntity?

    @Query("""
        SELECT * FROM offline_media
        ORDER BY CASE status
            WHEN 'PAUSED_NETWORK' THEN 0
            WHEN 'DOWNLOADING'    THEN 1
            WHEN 'QUEUED'         THEN 2
            WHEN 'DONE'           THEN 3
            WHEN 'FAILED'         THEN 4
            WHEN 'CANCELED'       THEN 5
            ELSE 6
        END, id ASC
    """)
    /**
     * Sorts rows into status groups: PAUSED_NETWORK first, then DOWNLOADING, QUEUED, DONE, FAILED
     * and CANCELED, with any other status last at rank 6. Within a group, rows are in id order.
     * For example, a QUEUED row with id 2 is listed before a DONE row with id 1.
     */
    fun pagingSourceAll(): PagingSource<Int, OfflineMediaEntityWithIndex>

    /**
     * Flow observant une ligne unique. [getByBusinessKey] est un snapshot ponctuel (suspend) ;
     * cette Flow sert aux boutons réactifs.
     */
    @Query("SELECT DISTINCT * FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = :kind AND streamId = :streamId LIMIT 1")
    fun getByBusinessKeyFlow(mediaSourceId: Long, kind: OfflineMediaKind, streamId: Int): Flow<OfflineMediaEntity?>

    /**
     * Gives FIFO order: the QUEUED row with the smallest createdAt comes out first, and only that
     * one row is returned.
     */
    @Query("SELECT * FROM offline_media WHERE status = 'QUEUED' ORDER BY createdAt ASC LIMIT 1")
    suspend fun nextQueued(): OfflineMediaEntity?

    @Transaction
    suspend fun claimNextQueued(nowMs: Long): OfflineMediaEntity? {
        // The read and the update below share one transaction, so two callers cannot both claim
        // the same QUEUED row. On an empty queue this returns null and writes nothing.
        val next = nextQueued() ?: return null
        updateStatus(next.id, OfflineMediaStatus.DOWNLOADING, null, nowMs)
        // Builds the result from the row already read instead of reading it again. errorKind is
        // not reset on this copy, although updateStatus has just set it to null in the table.
        return next.copy(status = OfflineMediaStatus.DOWNLOADING, updated_at_ms = nowMs)
    }

    @Query("""
        UPDATE offline_media
        SET status = 'QUEUED', updatedAt = CAST(strftime('%s','now') AS INTEGER) * 1000
        WHERE status = 'DOWNLOADING'
    """)
    /**
     * The new timestamp comes from SQLite's own clock in whole seconds times 1000, so its
     * millisecond part is always 000. It is not taken from a nowMs argument.
     */
    suspend fun requeueInterrupted()

    @Insert
    suspend fun insert(entity: OfflineMediaEntity): Long

    @Query("""
        UPDATE offline_media
        SET downloadedBytes = :bytes,
            totalBytes      = COALESCE(:total, totalBytes),
            updatedAt       = :now
        WHERE id = :id
    """)
    /**
     * If total is null, COALESCE keeps the stored totalBytes. For example, with totalBytes=500,
     * updateProgress(id, 200, null, t) leaves totalBytes at 500 and sets downloadedBytes to 200.
     */
    suspend fun updateProgress(id: Long, bytes: Long, total: Long?, now: Long)

    @Query("""
        UPDATE offline_media
        SET status = :status,
            errorKind = :errorKind,
            updatedAt = :now
        WHERE id = :id
    """)
    /**
     * Always overwrites errorKind, so passing null clears an error that was stored earlier.
     */
    suspend fun updateStatus(id: Long, status: OfflineMediaStatus, errorKind: OfflineMediaErrorKind?, now: Long)

    @Query("""
        UPDATE offline_media
        SET status = 'DONE', errorKind = NULL, updatedAt = :now
        WHERE id = :id
    """)
    /**
     * Clears errorKind together with setting DONE, so a row that failed and was then retried ends
     * up with no error.
     */
    suspend fun markDone(id: Long, now: Long)

    @Query("DELETE FROM offline_media WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM offline_media WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM offline_media WHERE mediaSourceId = :mediaSourceId")
    suspend fun deleteAllByMediaSource(mediaSourceId: Long)

    @Query("DELETE FROM offline_media")
    suspend fun deleteAll()

    /**
     * COALESCE makes an empty table give 0 instead of SQL NULL.
     */
    @Query("SELECT COALESCE(SUM(downloadedBytes), 0) FROM offline_media")
    fun totalDownloadedBytesFlow(): Flow<Long>

    @Query("""
        SELECT * FROM offline_media
        WHERE mediaSourceId = :mediaSourceId AND status = 'DONE'
        ORDER BY rating5BasedText IS NULL ASC, rating5BasedText ASC, id ASC
    """)
    /**
     * `rating5BasedText IS NULL` is 0 or 1, so rows with a rating come first. Ratings are then
     * compared as text, not as numbers, and id breaks any ties.
     */
    fun pagingSourceOfflineVod(mediaSourceId: Long): PagingSource<Int, OfflineMediaEntityWithIndex>

    @Query("""
        SELECT
            mediaSourceId,
            seriesId,
            MIN(title)               AS title,
            MIN(coverUrl)            AS coverUrl,
            SUM(totalBytes)          AS totalBytes,
            SUM(downloadedBytes)     AS downloadedBytes,
            0                         AS isInProgress
        FROM offline_media
        WHERE kind = 'SERIES_EPISODE'
          AND mediaSourceId = :mediaSourceId
          AND status = 'DONE'
          AND seriesId IS NOT NULL
        GROUP BY seriesId
        ORDER BY MIN(title) ASC, seriesId ASC
    """)
    /**
     * Collapses the DONE episodes into one row per seriesId. title and coverUrl are the smallest
     * values found in the group, not values from one chosen episode. The byte counts are summed
     * over the episodes, and isInProgress is always 0.
     */
    fun pagingSourceOfflineSeries(mediaSourceId: Long): PagingSource<Int, OfflineSerieRow>

    /** Every offline row of one series of the source, re-emitted when OfflineMedia changes. */
    fun getForSerieFlow(mediaSourceId: Long, serieStreamId: Int): Flow<List<OfflineMediaEntity>>

    /**
     * Épisodes DONE d'une série, triés (season ASC, episode ASC) puis id ASC en tie-breaker ;
     * les NULL passent en fin de liste.
     */
    @Query("""
        SELECT * FROM offline_media
        WHERE mediaSourceId = :mediaSourceId
          AND kind = 'SERIES_EPISODE'
          AND seriesId = :serieStreamId
          AND status = 'DONE'
        ORDER BY seasonNumber IS NULL ASC, seasonNumber ASC,
                 episodeNumberInSeason IS NULL ASC, episodeNumberInSeason ASC, id ASC
    """)
    suspend fun getDoneEpisodesForSerie(mediaSourceId: Long, serieStreamId: Int): List<OfflineMediaEntity>

    @Query("""
        SELECT * FROM offline_media
        WHERE mediaSourceId = :mediaSourceId AND kind = 'TV_RECORDING' AND status = 'DONE'
        ORDER BY seriesId IS NULL ASC, seriesId ASC, programmeStartSec DESC, id DESC
    """)
    /**
     * Groups recordings by seriesId, with NULL seriesId last. Inside each group the newest
     * programmeStartSec comes first.
     */
    fun pagingSourceOfflineRecordings(mediaSourceId: Long): PagingSource<Int, OfflineMediaEntityWithIndex>

    /**
     * Also matches on programmeStartSec, so each programme start on the same streamId is its own
     * recording.
     */
    @Query("SELECT * FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'TV_RECORDING' AND streamId = :streamId AND programmeStartSec = :programmeStartSec LIMIT 1")
    suspend fun getRecordingByBusinessKey(mediaSourceId: Long, streamId: Int, programmeStartSec: Long): OfflineMediaEntity?

    @Query("SELECT COUNT(*) FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'VOD' AND status = 'DONE'")
    suspend fun getDoneVodCount(mediaSourceId: Long): Int

    @Query("SELECT COUNT(*) FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'VOD' AND status = 'DONE'")
    fun observeDoneVodCount(mediaSourceId: Long): Flow<Int>

    /**
     * Counts series, not episodes: three DONE episodes that share one seriesId count as 1.
     */
    @Query("SELECT COUNT(DISTINCT seriesId) FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'SERIES_EPISODE' AND status = 'DONE' AND seriesId IS NOT NULL")
    suspend fun getDoneSeriesCount(mediaSourceId: Long): Int

    @Query("SELECT COUNT(DISTINCT seriesId) FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'SERIES_EPISODE' AND status = 'DONE' AND seriesId IS NOT NULL")
    fun observeDoneSeriesCount(mediaSourceId: Long): Flow<Int>

    @Query("SELECT COUNT(*) FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'TV_RECORDING' AND status = 'DONE'")
    suspend fun getDoneChannelCount(mediaSourceId: Long): Int

    @Query("SELECT COUNT(*) FROM offline_media WHERE mediaSourceId = :mediaSourceId AND kind = 'TV_RECORDING' AND status = 'DONE'")
    fun observeDoneChannelCount(mediaSourceId: Long): Flow<Int>

    /**
     * Flow non paginée des signatures `"<kind>:<streamId>"` des media offline sans tvg-id.
     */
    @Query("SELECT kind || ':' || streamId FROM offline_media WHERE tvgId IS NULL")
    fun observeStructureSignature(): Flow<List<String>>

}
