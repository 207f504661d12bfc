/*
 * Room DAO over the full-text-indexed playlist table, where `playlist MATCH` tests the search text
 * against the whole row. Writes come through upserts or replace-inserts. Bulk reads walk a media
 * source's categorised rows in `_id` order. The UI reads Paging sources, which combine a media
 * source, often a category, a search text and one fixed ORDER BY. The search methods narrow rows
 * through the categories table by its `stream_type` column.
 */
package com.norleren.app.room.playlist

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.norleren.app.room.generic.MyDao
import com.norleren.app.room.generic.ProviderItemKey

@Dao
interface PlaylistDao : MyDao {

    /**
     * Returns the SQLite rowid of the written row, as Room does for a Long-returning upsert.
     */
    @Upsert
    suspend fun upsertPlaylist(item: PlaylistEntity): Long

    /**
     * REPLACE deletes any row with a conflicting key and inserts the new one, so columns missing
     * from the new entity are not kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProviderItemsReplace(items: List<PlaylistEntity>)

    /**
     * IFNULL returns `imdb_id` as the key when present, else `id`. Rows with a null or 0 category
     * are skipped, the same filter getProviderRowsPage uses.
     */
    @Query(
        """
        SELECT IFNULL(imdb_id, id) AS id, category_id, name, plot FROM playlist
  	    WHERE media_source_id = :mediaSourceId AND category_id IS NOT NULL AND category_id != 0
    """
    )
    suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey>

    /**
     * Keyset paging: the caller passes the last `_id` of the previous page as `afterId`. For
     * example, `afterId` 0 with `limit` 500 returns the first 500 rows. If that page ends at `_id`
     * 812, the next call passes 812, and an empty list means the walk is done.
     */
    @Query(
        """
        SELECT p.*
        FROM playlist p
        WHERE p.media_source_id = :mediaSourceId
          AND p._id > :afterId
          AND p.category_id IS NOT NULL AND p.category_id != 0
        ORDER BY p._id
        LIMIT :limit
    """
    )
    suspend fun getProviderRowsPage(mediaSourceId: Long, afterId: Long, limit: Int): List<PlaylistEntity>

    /**
     * Targets a single row by `_id`. A Double lets a value be placed between two existing orders
     * without renumbering.
     */
    @Query(
        """
        UPDATE playlist SET feed_order = :feedOrder WHERE _id = :rowId
    """
    )
    suspend fun updateFeedOrder(rowId: Long, feedOrder: Double)

    @Query(
        """
        DELETE FROM playlist WHERE _id IN (:ids)
    """
    )
    suspend fun deleteByIds(ids: List<Long>)

    @Query(
        """
        DELETE FROM playlist WHERE media_source_id = :mediaSourceId AND category_id = :categoryId
    """
    )
    suspend fun deleteByCategory(mediaSourceId: Long, categoryId: Long)

    /**
     * Does not delete anything: it clears `is_favorite` on rows that currently have it set and
     * match source, stream and category.
     */
    @Query(
        """
        UPDATE playlist SET is_favorite = 0 WHERE is_favorite = 1 AND media_source_id = :mediaSourceId AND stream_id = :streamId AND category_id = :categoryId
    """
    )
    suspend fun deleteFavoriteById(mediaSourceId: Long, streamId: Int, categoryId: Long)


    /**
     * Empties the table across every media source.
     */
    @Query(
        """
        DELETE FROM playlist
    """
    )
    suspend fun deleteAll()

    /**
     * Counts the rows that a category-scoped paging source would page through for the same
     * arguments.
     */
    @Query(
        """
        SELECT COUNT(*) FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId AND playlist MATCH :textToSearchForGrid
    """
    )
    suspend fun getCountByCategory(mediaSourceId: Long, categoryId: Long, textToSearchForGrid: String?): Int

    @Query(
        """
        SELECT * FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId
        AND resource_link IS NOT NULL AND resource_link != ''
    """
    )
    suspend fun selectByCategory(mediaSourceId: Long, categoryId: Long): List<PlaylistEntity>

    /**
     * Room's PagingSource uses Int position keys and is invalidated, then reloaded, when the
     * playlist table changes.
     */
    @Query(
        """
        SELECT * FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId
        AND playlist MATCH :textToSearchGrid
        ORDER BY name COLLATE NOCASE
    """
    )
    fun pagingSourceSortDefault(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * Gives the same order as pagingSourceSortDefault, since ASC is SQLite's default direction.
     */
    @Query(
        """
        SELECT * FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId
        AND playlist MATCH :textToSearchGrid
        ORDER BY name COLLATE NOCASE ASC
    """
    )
    fun pagingSourceSortNameAsc(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    @Query(
        """
        SELECT * FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId
        AND playlist MATCH :textToSearchGrid
        ORDER BY name COLLATE NOCASE DESC
    """
    )
    fun pagingSourceSortNameDesc(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * Rows with equal `played_count` come back in no fixed order, because there is no tie-break
     * column.
     */
    @Query(
        """
        SELECT * FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId
        AND playlist MATCH :textToSearchGrid
        ORDER BY played_count DESC
    """
    )
    fun pagingSourceSortMostPlayed(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    @Query(
        """
        SELECT * FROM playlist
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId
        AND playlist MATCH :textToSearchGrid
        ORDER BY last_played DESC
    """
    )
    fun pagingSourceSortLastPlayed(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * The inner join keeps only playlists that have an entry in `video_recently_played`. A
     * playlist with several entries there appears once per entry.
     */
    @Query(
        """
        SELECT p.*
        FROM playlist p
        INNER JOIN video_recently_played r ON r.parent_id = p.playlist_id
        WHERE p.media_source_id = :mediaSourceId
        AND p.playlist MATCH :textToSearchGrid
        ORDER BY r.last_watched DESC
    """
    )
    fun pagingSourceVideosRecentlyPlayed(mediaSourceId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * Same shape as the videos query, but reads `streams_recently_played`.
     */
    @Query(
        """
        SELECT p.*
        FROM playlist p
        INNER JOIN streams_recently_played r ON r.parent_id = p.playlist_id
        WHERE p.media_source_id = :mediaSourceId
        AND p.playlist MATCH :textToSearchGrid
        ORDER BY r.last_watched DESC
    """
    )
    fun pagingSourceStreamsRecentlyPlayed(mediaSourceId: Long, textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * Spans every category of the source whose categories row has `stream_type` 1, matching
     * categories through `playlist_id` = `mediaSourceId`.
     */
    @Query(
        """
        SELECT p.* FROM playlist p
        WHERE p.media_source_id = :mediaSourceId
        AND p.category_id IN (SELECT category_id FROM categories WHERE playlist_id = :mediaSourceId AND stream_type = 1)
        AND p.playlist MATCH :textToSearch
        ORDER BY p.name COLLATE NOCASE
    """
    )
    fun pagingSourceSearchStreams(mediaSourceId: Long, textToSearch: String): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * Mirrors pagingSourceSearchStreams, with `stream_type` 4 in place of 1.
     */
    @Query(
        """
        SELECT p.* FROM playlist p
        WHERE media_source_id = :mediaSourceId
        AND category_id IN (SELECT category_id FROM categories WHERE playlist_id = :mediaSourceId AND stream_type = 4)
        AND playlist MATCH :textToSearch
        ORDER BY p.name COLLATE NOCASE
    """
    )
    fun pagingSourceSearchVideos(mediaSourceId: Long, textToSearch: String): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * No `stream_type` check is made here: the category alone decides the rows. The SQL is
     * identical to pagingSourceSearchVideosInCategory.
     */
    @Query(
        """
         SELECT * FROM playlist
         WHERE media_source_id = :mediaSourceId
         AND category_id = :categoryId
         AND playlist MATCH :textToSearch
         ORDER BY name COLLATE NOCASE
     """
    )
    fun pagingSourceSearchStreamsInCategory(mediaSourceId: Long, categoryId: Long, textToSearch: String): PagingSource<Int, PlaylistEntityWithIndex>

    @Query(
        """
         SELECT * FROM playlist
         WHERE media_source_id = :mediaSourceId
         AND category_id = :categoryId
         AND playlist MATCH :textToSearch
         ORDER BY name COLLATE NOCASE
     """
    )
    fun pagingSourceSearchVideosInCategory(mediaSourceId: Long, categoryId: Long, textToSearch: String): PagingSource<Int, PlaylistEntityWithIndex>

    /**
     * DISTINCT returns each category once, however many rows in it match. A category with no
     * matching row is absent, so an empty list means nothing matched.
     */
    @Query(
        """
        SELECT DISTINCT p.category_id FROM playlist p
        JOIN categories c ON p.category_id = c.category_id
        WHERE p.media_source_id = :mediaSourceId
        AND p.category_id IS NOT NULL AND p.category_id != 0
        AND c.stream_type = 1
        AND p.playlist MATCH :textToSearch
    """
    )
    suspend fun searchStreamCategoryIdsWithMatch(mediaSourceId: Long, textToSearch: String): List<Long>

    /**
     * Same query with `stream_type` 4, the value the video search uses.
     */
    @Query(
        """
        SELECT DISTINCT p.category_id FROM playlist p
        JOIN categories c ON p.category_id = c.category_id
        WHERE p.media_source_id = :mediaSourceId
        AND p.category_id IS NOT NULL AND p.category_id != 0
        AND c.stream_type = 4
        AND p.playlist MATCH :textToSearch
    """
    )
    suspend fun searchVideoCategoryIdsWithMatch(mediaSourceId: Long, textToSearch: String): List<Long>
}
