/*
 * Room DAO for the vod table, extending MyDao. It offers single-row upsert, bulk replace and
 * delete writes, helpers that read provider rows in keyset pages, whole-category reads, and
 * PagingSource queries for the grid. Each grid query selects a fixed subset of columns plus a
 * ROW_NUMBER rowIndex into VodEntityWithIndex. The search queries share one text filter: an empty
 * search text disables it, and any other text matches case-insensitively anywhere in the name.
 * Every query except getAdultCategoryRows and deleteAll is limited to one media_source_id.
 */
package com.norleren.app.room.vod

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.norleren.app.room.generic.AdultCategoryRow
import com.norleren.app.room.generic.MyDao
import com.norleren.app.room.generic.ProviderItemKey

/**
 * The upsert inserts a VodEntity or updates the row with the same key, and returns Room's Long row
 * result.
 */
@Dao
interface VodDao : MyDao {

    // Vod
    // insert single VOD + get ID back
    @Upsert
    suspend fun upsertVod(vod: VodEntity): Long

    // FAV
    @Query(
        """DELETE 
                FROM vod 
                WHERE media_source_id = :mediaSourceId AND 
                        stream_id = :streamId AND 
                        category_id = :categoryId 
                """
    )
    /**
     * Deletes whole rows matching all three values at once, not just a favourite flag. If no row
     * matches, nothing changes.
     */
    suspend fun deleteFavoriteById(mediaSourceId: Long, streamId: Int, categoryId: Long)

    /**
     * With REPLACE, a conflicting existing row is deleted and the new entity inserted, so every
     * column, including favourite or rating values, takes the incoming entity's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProviderItemsReplace(vods: List<VodEntity>)

    /**
     * custom_sid is aliased to mediaId so the columns bind to ProviderItemKey. Rows whose
     * direct_source is NULL or empty are left out.
     */
    @Query(
        """
        SELECT custom_sid AS mediaId, id AS id, stream_id, direct_source 
        FROM vod 
        WHERE media_source_id = :mediaSourceId AND direct_source IS NOT NULL AND direct_source != ''
    """
    )
    suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey>

    /** Paging: all provider rows with direct_source, ordered by id. */
    @Query(
        """
        SELECT * FROM vod 
        WHERE media_source_id = :mediaSourceId AND direct_source IS NOT NULL AND direct_source != '' AND id > :afterId 
        ORDER BY id 
        LIMIT :limit
    """
    )
    /**
     * Keyset pagination: pass the largest id of the previous page as afterId to get the next limit
     * rows, and stop at an empty list. With ids 1..1200 and limit 500, starting at afterId 0 gives
     * pages ending at ids 500, 1000 and 1200.
     */
    suspend fun getProviderRowsPage(
        mediaSourceId: Long,
        afterId: Long,
        limit: Int,
    ): List<VodEntity>

    // Update FeedOrder
    @Query("UPDATE vod SET feed_order = :feedOrder WHERE id = :rowId")
    suspend fun updateFeedOrder(rowId: Long, feedOrder: Double)

    /**
     * Room expands the list into one bound parameter per id, so the list size counts toward
     * SQLite's host-parameter limit.
     */
    @Query("DELETE FROM vod WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    /**
     * Reads across every media source and returns id and category_name for rows flagged is_adult =
     * 1.
     */
    @Query("SELECT id, category_name FROM vod WHERE is_adult = 1")
    suspend fun getAdultCategoryRows(): List<AdultCategoryRow>


    // VOD by Category
    @Query(
        """
        SELECT * FROM vod 
        WHERE media_source_id = :mediaSourceId
        AND category_id = :categoryId 
    """
    )
    /**
     * Returns full rows of one category with no ORDER BY, so their order is unspecified.
     */
    suspend fun selectVodByCategoryId(mediaSourceId: Long, categoryId: Long): List<VodEntity>

    // delete ALL vod by Category
    @Query(
        """
        DELETE 
        FROM vod 
        WHERE media_source_id = :mediaSourceId 
        AND category_id = :categoryId
        """
    )
    /**
     * Removes every row of the category, but only within the given media source.
     */
    suspend fun deleteVodByCategoryId(mediaSourceId: Long, categoryId: Long)


    //####################################Settings
    @Query("DELETE FROM vod")
    suspend fun deleteAll()

    //// PAGING 3 //////
    @Query(
        "SELECT COUNT(*) " +
                "FROM vod " +
                "WHERE media_source_id = :mediaSourceId " +
                "AND category_id = :categoryId " +
                "AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%') "
    )
    /**
     * Uses the same text filter as the category paging queries, so the count matches their row
     * total. SQLite's LOWER folds only ASCII letters, so "STAR" matches "Lone star" but accented
     * capitals need an exact case match.
     */
    suspend fun getCountVodByCategory(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String): Int

    // children Vod aus Category by CategoryId (Order Default)
    @Query(
        """SELECT
          id, category_id, media_source_id, num, name, stream_icon, is_adult, my_rating, isfavorite,
          ROW_NUMBER() OVER (
            ORDER BY
              CASE WHEN feed_order IS NULL THEN 1 ELSE 0 END,
              feed_order,
              num
          ) AS rowIndex
        FROM vod
        WHERE media_source_id = :mediaSourceId
          AND category_id = :categoryId
          AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
        ORDER BY
          CASE WHEN feed_order IS NULL THEN 1 ELSE 0 END,
          feed_order,
          num
    """
    )
    /**
     * Rows with a feed_order come first, sorted by it, then rows without one. Ties within each
     * group are broken by num. The CASE maps NULL to 1 to push those rows last. rowIndex uses the
     * same ordering, so it equals the row's position in the filtered result. For example,
     * feed_orders 2.0, null and 1.0 come out as 1.0, 2.0, null with rowIndex 1, 2 and 3.
     */
    fun pagingSourceVodByCategoryWithIndexSortDefault(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String,
    ): PagingSource<Int, VodEntityWithIndex>

    // children Vod aus Category by CategoryId (Order Name Asc)
    @Query(
        """SELECT 
               id,category_id, media_source_id, num, name, stream_icon, is_adult, my_rating, isfavorite,
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex 
                FROM vod 
                WHERE media_source_id = :mediaSourceId
                AND category_id = :categoryId 
                AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
                ORDER BY num ASC COLLATE LOCALIZED
                    """
    )
    /**
     * Despite the name label, this orders by num, and rowIndex is also numbered by num, so
     * rowIndex matches the row's position except among equal nums.
     */
    fun pagingSourceVodByCategoryWithIndexSortAsc(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String,
    ): PagingSource<Int, VodEntityWithIndex>

    // children Vod aus Category by CategoryId (Order Name Desc)
    @Query(
        """SELECT 
               id,category_id, media_source_id, num, name, stream_icon, is_adult, my_rating, isfavorite, 
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex 
                FROM vod 
                WHERE media_source_id = :mediaSourceId 
                AND category_id = :categoryId 
                AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
                ORDER BY num DESC COLLATE LOCALIZED
                    """
    )
    /**
     * rowIndex still counts up in num order while rows come out in descending num, so nums 1, 2, 3
     * arrive as 3, 2, 1 carrying rowIndex 3, 2, 1.
     */
    fun pagingSourceVodByCategoryWithIndexSortDesc(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String,
    ): PagingSource<Int, VodEntityWithIndex>

    // children Vod aus Category by CategoryId (Order Rating Desc)
    @Query(
        """SELECT 
               id,category_id, media_source_id, num, name, stream_icon, is_adult, my_rating, isfavorite, 
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex 
                FROM vod 
                WHERE media_source_id = :mediaSourceId
                AND category_id = :categoryId 
                AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
                ORDER BY my_rating DESC NULLS LAST COLLATE LOCALIZED
                    """
    )
    /**
     * NULLS LAST puts unrated rows after every rated one. rowIndex follows num, not the rating
     * order, so it does not give the row's position.
     */
    fun pagingSourceVodByCategoryWithIndexSortHighestScore(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String,
    ): PagingSource<Int, VodEntityWithIndex>

    // children Vod aus Category by CategoryId (Order Rating Asc)
    @Query(
        """SELECT 
               id,category_id, media_source_id, num, name, stream_icon, is_adult, my_rating, isfavorite, 
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex 
                FROM vod 
                WHERE media_source_id = :mediaSourceId
                AND category_id = :categoryId 
                AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
                ORDER BY my_rating ASC NULLS LAST COLLATE LOCALIZED
                    """
    )
    /**
     * Lowest rating first, with unrated rows still at the end. rowIndex again follows num.
     */
    fun pagingSourceVodByCategoryWithIndexSortLowestScore(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String,
    ): PagingSource<Int, VodEntityWithIndex>

    // children Vod aus Category by CategoryId (Order Name LastPlayed)
    @Query(
        """SELECT 
               id,category_id, media_source_id, num, name, stream_icon, is_adult, my_rating, isfavorite, 
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex 
                FROM vod 
                WHERE media_source_id = :mediaSourceId 
                AND category_id = :categoryId 
                AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
                ORDER BY last_viewed_at DESC NULLS LAST COLLATE LOCALIZED
                    """
    )
    /**
     * Rows with the latest last_viewed_at come first and never-viewed rows come last. rowIndex
     * follows num, not this order.
     */
    fun pagingSourceVodByCategoryWithIndexSortLastPlayed(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String,
    ): PagingSource<Int, VodEntityWithIndex>




    // Recenly Played
    @Query(
        """SELECT
                id,
                category_id,
                media_source_id,
                num,
                name,
                stream_icon,
                is_adult,
                my_rating,
                isfavorite,
                ROW_NUMBER() OVER (ORDER BY last_viewed_time DESC NULLS LAST) AS rowIndex
            FROM vod
            WHERE media_source_id = :mediaSourceId
                AND (:textToSearchGrid = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearchGrid) || '%')
                AND (:excludeAdult = 0 OR is_adult = 0)
                AND last_viewed_time IS NOT NULL
                AND last_viewed_time > 0
            ORDER BY last_viewed_time DESC NULLS LAST COLLATE LOCALIZED
        """
    )
    /**
     * Searches every category of the source and keeps only rows with a positive last_viewed_time.
     * rowIndex uses the same ordering, so it matches the row's position. Room binds excludeAdult
     * as 1 or 0. When it is true, only is_adult = 0 passes, so rows with a NULL is_adult are
     * dropped too.
     */
    fun pagingSourceVodRecentlyPlayed(
        mediaSourceId: Long,
        textToSearchGrid: String,
        excludeAdult: Boolean,
    ): PagingSource<Int, VodEntityWithIndex>

// Search Function by /
    @Query(
        """SELECT
                id, category_id, media_source_id, num, name, stream_icon, is_adult,
                my_rating, isfavorite,
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex
            FROM vod
            WHERE media_source_id = :mediaSourceId
                AND (:textToSearch = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearch) || '%')
                AND (:excludeAdult = 0 OR is_adult = 0)
            ORDER BY num ASC COLLATE LOCALIZED
        """
    )
    /**
     * Searches every category of the media source. The result is ordered by num, and rowIndex
     * counts in the same num order.
     */
    fun pagingSourceSearchAccountWide(
        mediaSourceId: Long,
        textToSearch: String,
        excludeAdult: Boolean,
    ): PagingSource<Int, VodEntityWithIndex>

    // Search Function by / inside category\
    @Query(
        """SELECT
                id, category_id, media_source_id, num, name, stream_icon, is_adult,
                my_rating, isfavorite,
                ROW_NUMBER() OVER (ORDER BY num) AS rowIndex
            FROM vod
            WHERE media_source_id = :mediaSourceId
                AND category_id = :categoryId
                AND (:textToSearch = '' OR LOWER(name) LIKE '%' || LOWER(:textToSearch) || '%')
                AND (:excludeAdult = 0 OR is_adult = 0)
            ORDER BY num ASC COLLATE LOCALIZED
        """
    )
    /**
     * The same search as the account-wide query, limited to one category, so rowIndex restarts at
     * 1 within that category.
     */
    fun pagingSourceSearchAccountWideInCategory(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearch: String,
        excludeAdult: Boolean,
    ): PagingSource<Int, VodEntityWithIndex>

// Search Function by / just get category IDs
    @Query(
        """SELECT DISTINCT category_id
            FROM vod
            WHERE media_source_id = :mediaSourceId
                AND LOWER(name) LIKE '%' || LOWER(:textToSearch) || '%'
                AND (:excludeAdult = 0 OR is_adult = 0)
        """
    )
    /**
     * Returns each category holding at least one match, once. There is no empty-text bypass here,
     * but an empty text turns the pattern into '%%', which matches every non-null name. Rows with
     * a NULL name never match.
     */
    suspend fun searchCategoryIdsWithMatch(
        mediaSourceId: Long,
        textToSearch: String,
        excludeAdult: Boolean,
    ): List<Long>

}
