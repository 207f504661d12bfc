/*
 * Room data access for serie_table, where rows are scoped by media_source_id and mostly also by
 * category_id. Bulk maintenance reads distinct trimmed provider ids with getProviderItemKeys,
 * walks rows in id order with getProviderRowsPage, then writes through upserts, replacing inserts,
 * feed_order updates and deletes by id. Display reads are PagingSource queries that filter by
 * category and a LIKE substring on name and add a ROW_NUMBER column called globalIndex. The count
 * query and searchCategoryIdsWithMatch apply the same text filter outside paging.
 */
package com.norleren.app.room.serie

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.norleren.app.room.generic.MyDao
import com.norleren.app.room.generic.ProviderItemKey

@Dao
interface SerieDao : MyDao {

    /**
     * Room's upsert inserts the row, or updates the existing row when its primary key is already
     * present.
     */
    @Upsert
    suspend fun upsertSerie(serie: SerieEntity)

    /**
     * With REPLACE, SQLite deletes any row that conflicts on a primary or unique key and inserts
     * the new one, so the old row's columns are overwritten, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProviderItemsReplace(series: List<SerieEntity>)

    /**
     * Rows whose provider_id is blank after trimming are skipped, and ids differing only by
     * surrounding spaces form one group; rows id 5 " 42" and id 9 "42" give one key "42" with
     * minId 5. The aliases minId and providerKey are what Room maps onto ProviderItemKey.
     */
    @Query(
        "SELECT MIN(id) AS minId, trim(provider_id) AS providerKey FROM serie_table " +
            "WHERE media_source_id = :mediaSourceId AND length(trim(provider_id)) > 0 " +
            "GROUP BY trim(provider_id)"
    )
    suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey>

    /**
     * Keyset paging: pass the largest id of the previous page as afterId, for example 1234 after a
     * page ending there, and start below the smallest id. A page shorter than limit means no rows
     * remain.
     */
    @Query(
        "SELECT * FROM serie_table WHERE media_source_id = :mediaSourceId AND id > :afterId " +
            "ORDER BY id LIMIT :limit"
    )
    suspend fun getProviderRowsPage(mediaSourceId: Long, afterId: Long, limit: Int): List<SerieEntity>

    /**
     * Only feed_order changes; the paging queries below sort by feed_order and break ties by id.
     */
    @Query("UPDATE serie_table SET feed_order = :feedOrder WHERE id = :rowId")
    suspend fun updateFeedOrder(rowId: Long, feedOrder: Double)

    /**
     * An empty list matches no row, so nothing is deleted.
     */
    @Query("DELETE FROM serie_table WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("SELECT * FROM serie_table WHERE category_id = :categoryId AND media_source_id = :mediaSourceId")
    suspend fun selectSerieByCategory(mediaSourceId: Long, categoryId: Long): List<SerieEntity>

    /**
     * Keeps the row and resets the favorite flag and its two companion columns; the row must match
     * media source, provider id and category together.
     */
    @Query("UPDATE serie_table SET is_favorite = '0', update_time_favorite = 0, sort_fav = 0 WHERE media_source_id = :mediaSourceId and provider_id = :streamId and category_id = :categoryId")
    suspend fun deleteFavoriteById(mediaSourceId: Long, streamId: Int, categoryId: Long)

    /**
     * Unlike the other deletes, this clears rows of every media source.
     */
    @Query("DELETE FROM serie_table")
    suspend fun deleteAll()

    @Query("DELETE FROM serie_table WHERE category_id = :categoryId AND media_source_id = :mediaSourceId")
    suspend fun deleteSerieByCategoryId(mediaSourceId: Long, categoryId: Long)

    /**
     * A null search text makes the whole pattern null, so no row matches and the count is 0; an
     * empty string matches every name. SQLite's LIKE ignores case only for ASCII letters.
     */
    @Query("SELECT COUNT(*) FROM serie_table where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchForGrid) || '%' ")
    suspend fun getCountSerieByCategory(mediaSourceId: Long, categoryId: Long, textToSearchForGrid: String?): Int

    /**
     * globalIndex is the 1-based position among the filtered rows in feed_order, id order. Room's
     * paging wraps this query in LIMIT and OFFSET, so the window is computed over the full result
     * and the index stays absolute: with pages of 20, the third page starts at globalIndex 41.
     */
    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortDefault(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    /**
     * Same category, media source and name filter as above, with rows returned by feed_order and
     * then id.
     */
    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortAsc(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortDesc(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortHighestScore(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortLowestScore(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortRecent(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortOldest(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    /**
     * As with the other category variants, a null textToSearchGrid leaves the LIKE pattern null
     * and the source empty.
     */
    @Query(
        "SELECT *, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table " +
                "where category_id = :categoryId AND media_source_id = :mediaSourceId AND name like '%' || (:textToSearchGrid) || '%' " +
                "ORDER BY feed_order, id ASC; "
    )
    fun pagingSourceSeriesByCategoryWithIndexSortLastPlayed(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?
    ): PagingSource<Int, SerieEntityWithIndex>

    /**
     * Only rows opened at least once whose category_id matches a SERIES category of the same media
     * source are returned, newest last_time_opened first and at most 20. globalIndex here still
     * counts in feed_order, id order, not in the order the rows come back.
     */
    @Query(
        "SELECT s.*, " +
                "ROW_NUMBER() OVER (ORDER BY s.feed_order, s.id) AS globalIndex " +
                "FROM serie_table s  " +
                "inner join category_table c on  c.provider_id = s.category_id and c.media_source_id = :mediaSourceId and c.content_type = 'SERIES' where s.media_source_id = :mediaSourceId and s.last_time_opened > 0 and s.name like '%' || (:textToSearchGrid) || '%' order by s.last_time_opened desc LIMIT 20",
    )
    fun pagingSourceSeriesRecentlyPlayed(mediaSourceId: Long, textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex>

    /**
     * Searches all categories of one media source, returning rows sorted by name while globalIndex
     * ranks them by feed_order and id.
     */
    @Query(
        "SELECT s.*, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table s " +
                "WHERE s.media_source_id = :mediaSourceId AND s.name LIKE '%' || :textToSearch || '%' " +
                "ORDER BY s.name ASC",
    )
    fun pagingSourceSearchAccountWide(
        mediaSourceId: Long,
        textToSearch: String,
    ): PagingSource<Int, SerieEntityWithIndex>

    /**
     * The same search limited to one category; textToSearch is non-null, so an empty string lists
     * the whole category.
     */
    @Query(
        "SELECT s.*, " +
                "ROW_NUMBER() OVER (ORDER BY feed_order, id) AS globalIndex " +
                "FROM serie_table s " +
                "WHERE s.media_source_id = :mediaSourceId AND s.category_id = :categoryId AND s.name LIKE '%' || :textToSearch || '%' " +
                "ORDER BY s.name ASC",
    )
    fun pagingSourceSearchAccountWideInCategory(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearch: String,
    ): PagingSource<Int, SerieEntityWithIndex>

    /**
     * DISTINCT yields each matching category id once, in no set order, and the join keeps only ids
     * that exist as SERIES categories of the same media source.
     */
    @Query(
        "SELECT DISTINCT s.category_id FROM serie_table s " +
                "INNER JOIN category_table c ON c.provider_id = s.category_id " +
                "AND c.media_source_id = :mediaSourceId AND c.content_type = 'SERIES' " +
                "WHERE s.media_source_id = :mediaSourceId " +
                "AND s.name LIKE '%' || :textToSearch || '%'",
    )
    suspend fun searchCategoryIdsWithMatch(
        mediaSourceId: Long,
        textToSearch: String,
    ): List<Long>
}
