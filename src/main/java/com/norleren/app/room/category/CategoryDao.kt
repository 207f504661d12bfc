/*
 * Gives Room access to the categories table, and almost every statement is scoped by mediaSourceId
 * and contentType. Writers replace whole rows or patch names and item counts. The count updaters
 * rebuild item_count_automatic from the streams, vod, series or generic_items tables, so they must
 * run after those tables change for the counts to be current. Readers return single rows, lists,
 * existence flags and combined counts, either once or as Flows. The PagingSource queries filter by
 * name and lift certain negative ids to the top only while generic_items holds rows for them.
 */
package com.norleren.app.room.category

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norleren.app.room.generic.MyDao
import kotlinx.coroutines.flow.Flow

/**
 * Room generates the implementation and checks every query string against the schema at build
 * time, so a renamed column breaks the build instead of failing at runtime.
 */
@Dao
interface CategoryDao : MyDao {
    /**
     * With REPLACE, a row that clashes on the primary key or a unique index is deleted and the new
     * row is inserted in its place. The returned Long is the rowId of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCategory(category: CategoryEntity): Long

    /**
     * Applies the same REPLACE rule to every entity but returns nothing, so a caller that needs
     * row ids must use upsertCategory.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCategories(categories: List<CategoryEntity>)

    /**
     * Has no source or type filter, so it empties the table for every media source and content
     * type.
     */
    @Query("DELETE FROM categories")
    suspend fun deleteAll()

    /**
     * Sorts by the stored sortIndex and returns an empty list when no row matches.
     */
    @Query("SELECT * FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType ORDER BY sortIndex ASC")
    suspend fun selectCategories(mediaSourceId: Long, contentType: Int): List<CategoryEntity>

    /**
     * Matches the same three-part key that deleteCategoryById and updateNameById use.
     */
    @Query("SELECT * FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND category_id = :categoryId")
    suspend fun getCategoryById(mediaSourceId: Long, contentType: Int, categoryId: Long): CategoryEntity?

    //Query for favorites
    @Query("SELECT * FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND category_id = -1")
    suspend fun getAllFavorites(mediaSourceId: Long, contentType: Int): List<CategoryEntity>

    /**
     * Removes only the categories row. Rows in streams, vod, series or generic_items that carry
     * the same category_id are not touched by this statement.
     */
    @Query("DELETE FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND category_id = :categoryId")
    suspend fun deleteCategoryById(mediaSourceId: Long, contentType: Int, categoryId: Long)

    /**
     * Deletes every category of one source and content type, negative ids included.
     */
    @Query("DELETE FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun deleteProviderCategoriesByCredentialAndContentType(mediaSourceId: Long, contentType: Int)

    /**
     * The parameter order differs from its neighbours because categoryId comes first. Swapping
     * arguments compiles silently, since three of them are numeric.
     */
    @Query("UPDATE categories SET category_name = :categoryName WHERE category_id = :categoryId AND mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun updateNameById(categoryId: Long, mediaSourceId: Long, contentType: Int, categoryName: String)

    /**
     * Putting '%' on both sides matches the text anywhere in the name, and SQLite LIKE ignores
     * ASCII case. The paging queries' id exclusions are not applied, so the count can exceed the
     * number of paged rows.
     */
    @Query("SELECT COUNT(*) FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND category_name LIKE '%' || :textToSearch || '%'")
    suspend fun getCountCategoriesAllRowsWithSearch(mediaSourceId: Long, contentType: Int, textToSearch: String?): Int

    /**
     * Uses exact equality, so unlike the LIKE search it needs the full name and is case-sensitive.
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM categories WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND category_name = :categoryName)")
    suspend fun checkCategoryExists(mediaSourceId: Long, contentType: Int, categoryName: String): Boolean

    /**
     * Reads the favorites table, not categories, and all four keys must match.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND category_id = :categoryId AND streamId = :streamId)")
    suspend fun checkIfFavoriteIsPresentOnCategoryWithStreamId(mediaSourceId: Long, contentType: Int, categoryId: Long, streamId: Int): Boolean

    /**
     * SUM over no rows is NULL, so COALESCE turns it into 0. For example, manual counts of 3 and 2
     * plus 4 distinct streamIds give 9. Room binds excludeAdult as 0 or 1. At 0 every row counts;
     * at 1 a row counts only if tmdbFetchState is NULL or does not start with 'ADULT_BLOCKED'.
     */
    @Query("SELECT COALESCE((SELECT SUM(item_count_manual) FROM categories WHERE category_id = -4 AND mediaSourceId = :mediaSourceId AND contentType = :contentType), 0) + (SELECT COUNT(DISTINCT streamId) FROM recently_played WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND (:excludeAdult = 0 OR tmdbFetchState IS NULL OR tmdbFetchState NOT LIKE 'ADULT_BLOCKED%'))")
    suspend fun getRecentlyPlayedItemCount(mediaSourceId: Long, contentType: Int, excludeAdult: Boolean): Int

    /**
     * Has the same SQL as getRecentlyPlayedItemCount. Room re-runs it and emits again whenever
     * categories or recently_played change.
     */
    @Query("SELECT COALESCE((SELECT SUM(item_count_manual) FROM categories WHERE category_id = -4 AND mediaSourceId = :mediaSourceId AND contentType = :contentType), 0) + (SELECT COUNT(DISTINCT streamId) FROM recently_played WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType AND (:excludeAdult = 0 OR tmdbFetchState IS NULL OR tmdbFetchState NOT LIKE 'ADULT_BLOCKED%'))")
    fun observeRecentlyPlayedItemCount(mediaSourceId: Long, contentType: Int, excludeAdult: Boolean): Flow<Int>

    /**
     * Sums the manual counts of ids -4 and -6 and adds distinct streamIds, with no adult filter.
     * The Boolean is bound as 0 or 1 and compared against contentType in both subqueries.
     */
    @Query("SELECT COALESCE((SELECT SUM(item_count_manual) FROM categories WHERE category_id IN (-4, -6) AND mediaSourceId = :mediaSourceId AND contentType = :isVideos), 0) + (SELECT COUNT(DISTINCT streamId) FROM recently_played WHERE mediaSourceId = :mediaSourceId AND contentType = :isVideos)")
    suspend fun getM3uRecentlyPlayedItemCount(mediaSourceId: Long, isVideos: Boolean): Int

    /**
     * This is the Flow form of getM3uRecentlyPlayedItemCount and re-emits when either table
     * changes.
     */
    @Query("SELECT COALESCE((SELECT SUM(item_count_manual) FROM categories WHERE category_id IN (-4, -6) AND mediaSourceId = :mediaSourceId AND contentType = :isVideos), 0) + (SELECT COUNT(DISTINCT streamId) FROM recently_played WHERE mediaSourceId = :mediaSourceId AND contentType = :isVideos)")
    fun observeM3uRecentlyPlayedItemCount(mediaSourceId: Long, isVideos: Boolean): Flow<Int>

    /**
     * The subquery counts generic_items by category id and source only. contentType selects just
     * which categories row receives the count, so every type sharing that id gets the same number.
     */
    @Query("UPDATE categories SET item_count_automatic = (SELECT COUNT(*) FROM generic_items WHERE category_id = :categoryId AND mediaSourceId = :mediaSourceId) WHERE category_id = :categoryId AND mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun updateAutomaticItemCountForCategory(mediaSourceId: Long, categoryId: Long, contentType: Int)

    /**
     * Stores the number the caller passes. Readers using COALESCE(item_count_automatic,
     * item_count_manual, 0) see it only while item_count_automatic is NULL.
     */
    @Query("UPDATE categories SET item_count_manual = :itemCount WHERE category_id = :categoryId AND mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun updateManualItemCountForCategory(mediaSourceId: Long, categoryId: Long, contentType: Int, itemCount: Int)

    /**
     * A correlated subquery recounts each category row from streams, matched through
     * categories.category_id, and ids -1 to -5 are left unchanged. For contentType 1, stream rows
     * of contentType 1 and 3 are both counted, so 5 of type 1 and 2 of type 3 store 7.
     */
    @Query("UPDATE categories SET item_count_automatic = (SELECT COUNT(*) FROM streams WHERE mediaSourceId = :mediaSourceId AND (contentType = :contentType OR (contentType = 3 AND :contentType = 1)) AND category_id = categories.category_id) WHERE category_id NOT IN (-1, -2, -3, -4, -5) AND mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun updateItemCountForAllStreamCategoryByCredential(mediaSourceId: Long, contentType: Int)

    /**
     * This is the same recount as the streams version, but it counts rows in vod. Type 3 rows
     * again add into contentType 1.
     */
    @Query("UPDATE categories SET item_count_automatic = (SELECT COUNT(*) FROM vod WHERE mediaSourceId = :mediaSourceId AND (contentType = :contentType OR (contentType = 3 AND :contentType = 1)) AND category_id = categories.category_id) WHERE category_id NOT IN (-1, -2, -3, -4, -5) AND mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun updateItemCountForAllVodCategoryByCredential(mediaSourceId: Long, contentType: Int)

    /**
     * This is the same recount again, counting rows in series.
     */
    @Query("UPDATE categories SET item_count_automatic = (SELECT COUNT(*) FROM series WHERE mediaSourceId = :mediaSourceId AND (contentType = :contentType OR (contentType = 3 AND :contentType = 1)) AND category_id = categories.category_id) WHERE category_id NOT IN (-1, -2, -3, -4, -5) AND mediaSourceId = :mediaSourceId AND contentType = :contentType")
    suspend fun updateItemCountForAllSerieCategoryByCredential(mediaSourceId: Long, contentType: Int)

    /**
     * Every row is selected with a constant 0 as sortIndex. The three CASE keys return 1 for the
     * pinned id and 0 otherwise, but only when generic_items holds rows for the given category. If
     * it holds none, every row gets NULL and that key has no effect. For contentType 0, further
     * keys test whether a category has streams and whether it has vod. Rows a key does not fit get
     * NULL, which SQLite sorts after values under DESC and before them under ASC. As a result, the
     * first count key moves stream-only categories ahead of the rest, largest count first.
     */
    @Query(
        "SELECT *, 0 AS sortIndex FROM categories " +
        "WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType " +
        "AND category_name LIKE '%' || :textToSearch || '%' " +
        "AND category_id NOT IN (:recentlyPlayedCategoryId, :recentlyPlayedVideosCategoryId, :downloadsCategoryId) " +
        "AND category_id NOT IN (:excludedCategoryIds) " +
        "ORDER BY CASE WHEN :recentlyPlayedCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedCategoryId) " +
        "THEN category_id = -4 END DESC, " +
        "CASE WHEN :recentlyPlayedVideosCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedVideosCategoryId) " +
        "THEN category_id = -6 END DESC, " +
        "CASE WHEN :downloadsCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :downloadsCategoryId) " +
        "THEN category_id = -7 END DESC, " +
        "CASE WHEN contentType = 0 " +
        "AND (SELECT COUNT(*) > 0 FROM streams WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (0, 3) AND category_id = categories.category_id) " +
        "AND (SELECT COUNT(*) = 0 FROM vod WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (1, 3) AND category_id = categories.category_id) " +
        "THEN COALESCE(item_count_automatic, item_count_manual, 0) END DESC, " +
        "CASE WHEN contentType = 0 " +
        "AND (SELECT COUNT(*) > 0 FROM streams WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (0, 3) AND category_id = categories.category_id) " +
        "AND (SELECT COUNT(*) > 0 FROM vod WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (1, 3) AND category_id = categories.category_id) " +
        "THEN category_name END ASC, " +
        "CASE WHEN contentType = 0 " +
        "AND (SELECT COUNT(*) > 0 FROM streams WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (0, 3) AND category_id = categories.category_id) " +
        "AND (SELECT COUNT(*) = 0 FROM vod WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (1, 3) AND category_id = categories.category_id) " +
        "THEN category_name END ASC, " +
        "CASE WHEN contentType = 0 " +
        "AND (SELECT COUNT(*) > 0 FROM streams WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (0, 3) AND category_id = categories.category_id) " +
        "AND (SELECT COUNT(*) > 0 FROM vod WHERE mediaSourceId = categories.mediaSourceId AND contentType IN (1, 3) AND category_id = categories.category_id) " +
        "THEN COALESCE(item_count_automatic, item_count_manual, 0) END DESC, " +
        "sortIndex ASC"
    )
    /**
     * Every id parameter is required and non-null, so the IS NOT NULL guards in the ORDER BY are
     * always true here. Only the EXISTS checks decide whether a pin applies.
     */
    fun pagingSourceByDefault(mediaSourceId: Long, contentType: Int, textToSearch: String?, recentlyPlayedCategoryId: Long, recentlyPlayedVideosCategoryId: Long, downloadsCategoryId: Long, excludedCategoryIds: List<Long>): PagingSource<Int, CategoryEntityWithIndex>

    /**
     * Applies the same filters and pinning as pagingSourceByDefault, then orders by name
     * ascending.
     */
    @Query(
        "SELECT *, 0 AS sortIndex FROM categories " +
        "WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType " +
        "AND category_name LIKE '%' || :textToSearch || '%' " +
        "AND category_id NOT IN (:recentlyPlayedCategoryId, :recentlyPlayedVideosCategoryId, :downloadsCategoryId) " +
        "AND category_id NOT IN (:excludedCategoryIds) " +
        "ORDER BY CASE WHEN :recentlyPlayedCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedCategoryId) " +
        "THEN category_id = -4 END DESC, " +
        "CASE WHEN :recentlyPlayedVideosCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedVideosCategoryId) " +
        "THEN category_id = -6 END DESC, " +
        "CASE WHEN :downloadsCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :downloadsCategoryId) " +
        "THEN category_id = -7 END DESC, " +
        "category_name ASC"
    )
    /**
     * Takes the same arguments as pagingSourceByDefault, and PagingSource invalidates when any
     * table the SQL reads changes.
     */
    fun pagingSourceByNameAsc(mediaSourceId: Long, contentType: Int, textToSearch: String?, recentlyPlayedCategoryId: Long, recentlyPlayedVideosCategoryId: Long, downloadsCategoryId: Long, excludedCategoryIds: List<Long>): PagingSource<Int, CategoryEntityWithIndex>

    /**
     * Identical to pagingSourceByNameAsc except that the final key sorts names descending. The
     * pins still come first.
     */
    @Query(
        "SELECT *, 0 AS sortIndex FROM categories " +
        "WHERE mediaSourceId = :mediaSourceId AND contentType = :contentType " +
        "AND category_name LIKE '%' || :textToSearch || '%' " +
        "AND category_id NOT IN (:recentlyPlayedCategoryId, :recentlyPlayedVideosCategoryId, :downloadsCategoryId) " +
        "AND category_id NOT IN (:excludedCategoryIds) " +
        "ORDER BY CASE WHEN :recentlyPlayedCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedCategoryId) " +
        "THEN category_id = -4 END DESC, " +
        "CASE WHEN :recentlyPlayedVideosCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedVideosCategoryId) " +
        "THEN category_id = -6 END DESC, " +
        "CASE WHEN :downloadsCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :downloadsCategoryId) " +
        "THEN category_id = -7 END DESC, " +
        "category_name DESC"
    )
    /**
     * Works like the other paging sources. The caller picks among the three by sort mode, because
     * ORDER BY direction cannot be bound as a parameter.
     */
    fun pagingSourceByNameDesc(mediaSourceId: Long, contentType: Int, textToSearch: String?, recentlyPlayedCategoryId: Long, recentlyPlayedVideosCategoryId: Long, downloadsCategoryId: Long, excludedCategoryIds: List<Long>): PagingSource<Int, CategoryEntityWithIndex>

    /**
     * Unlike getCategoryById, this returns null when no row matches, and it takes categoryId
     * before contentType.
     */
    @Query("SELECT * FROM categories WHERE mediaSourceId = :mediaSourceId AND category_id = :categoryId AND contentType = :contentType")
    suspend fun getByCategoryId(mediaSourceId: Long, categoryId: Long, contentType: Int): CategoryEntity?

    @Query(
        "SELECT * FROM categories " +
        "WHERE mediaSourceId = :mediaSourceId " +
        "AND category_name LIKE '%' || :textToSearch || '%' " +
        "AND (contentType = 0 OR contentType = 1) " +
        "AND category_id NOT IN (:recentlyPlayedCategoryId, :recentlyPlayedVideosCategoryId, :downloadsCategoryId) " +
        "AND category_id NOT IN (:excludedLiveCategoryIds) " +
        "AND category_id NOT IN (:excludedVodCategoryIds) " +
        "ORDER BY CASE WHEN :recentlyPlayedCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedCategoryId) " +
        "THEN category_id = -4 END DESC, " +
        "CASE WHEN :recentlyPlayedVideosCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :recentlyPlayedVideosCategoryId) " +
        "THEN category_id = -6 END DESC, " +
        "CASE WHEN :downloadsCategoryId IS NOT NULL " +
        "AND EXISTS(SELECT 1 FROM generic_items WHERE mediaSourceId = :mediaSourceId AND category_id = :downloadsCategoryId) " +
        "THEN category_id = -7 END DESC, " +
        "category_name ASC"
    )
    /**
     * Ignores contentType and pages categories of types 0 and 1 together, ordered by name after
     * the pins. Both exclusion lists apply to rows of either type, so an id listed only for live
     * content also hides a vod category with the same id.
     */
    fun pagingSourceSearchAllContentTypes(mediaSourceId: Long, textToSearch: String, recentlyPlayedCategoryId: Long, recentlyPlayedVideosCategoryId: Long, downloadsCategoryId: Long, excludedLiveCategoryIds: List<Long>, excludedVodCategoryIds: List<Long>): PagingSource<Int, CategoryEntityWithIndex>
}
