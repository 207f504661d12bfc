/*
 * Declares live-channel data access in two forms: suspend calls for one-shot reads and writes, and
 * plain functions returning PagingSource objects keyed by Int for the grids. Most methods are
 * scoped by mediaSourceId, and category views also by categoryId. The current-programme and search
 * variants take currentTimestamp from the caller rather than reading a clock themselves. It
 * extends MyDao and declares deleteAllByCredentialId again as its override.
 */
package com.norleren.app.room.stream

import androidx.paging.PagingSource
import com.norleren.app.room.generic.AdultCategoryRow
import com.norleren.app.room.generic.MyDao
import com.norleren.app.room.generic.ProviderItemKey
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

/**
 * Live channels (Stream table) of every source: provider import, category grids with their
 * current programme, search, recently played and catch-up limits. StreamDao_Impl holds the SQL.
 */
interface StreamDao : MyDao {
    suspend fun insertProviderItemsReplace(streams: List<StreamEntity>): Unit

    suspend fun upsertStream(stream: StreamEntity): Long

    suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey>

    suspend fun getProviderRowsPage(mediaSourceId: Long, afterId: Long, limit: Int): List<StreamEntity>

    suspend fun getAdultCategoryRows(): List<AdultCategoryRow>

    suspend fun selectStreamByCategoryId(mediaSourceId: Long, categoryId: Long): List<StreamEntity>

    /**
     * Takes a non-null search text, while the current-programme paging methods accept null.
     */
    suspend fun getCountStreamByCategory(mediaSourceId: Long, categoryId: Long, textToSearchForGrid: String): Int

    /**
     * Rows carry an index but no programme, unlike the StreamWithCurrentProgramme sources below.
     */
    fun pagingStreamsOnly(mediaSourceId: Long, categoryId: Long): PagingSource<Int, StreamEntityWithIndex>

    fun pagingStreamsOnlyRecentlyPlayed(mediaSourceId: Long, excludeAdult: Boolean): PagingSource<Int, StreamEntityWithIndex>

    /**
     * The three retention lookups return Int?, so callers must handle a missing value. They differ
     * only in scope: recently played, one category, or the whole source.
     */
    suspend fun getMaxArchiveRetentionDaysRecentlyPlayed(mediaSourceId: Long): Int?

    suspend fun getMaxArchiveRetentionDays(mediaSourceId: Long, categoryId: Long): Int?

    suspend fun getMaxArchiveRetentionDaysAccountWide(mediaSourceId: Long): Int?

    suspend fun getChannelIndexInCategory(mediaSourceId: Long, categoryId: Long, streamId: Int): Int

    /**
     * The sort variants below share one parameter list and differ only in order, so a caller can
     * switch sort without changing its arguments.
     */
    fun pagingSourceWithCurrentProgrammeSortDefault(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?, currentTimestamp: Long): PagingSource<Int, StreamWithCurrentProgramme>

    fun pagingSourceWithCurrentProgrammeSortAsc(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?, currentTimestamp: Long): PagingSource<Int, StreamWithCurrentProgramme>

    fun pagingSourceSearchAccountWide(mediaSourceId: Long, textToSearch: String, currentTimestamp: Long, excludeAdult: Boolean): PagingSource<Int, StreamWithCurrentProgramme>

    fun pagingSourceSearchAccountWideInCategory(mediaSourceId: Long, categoryId: Long, textToSearch: String, currentTimestamp: Long, excludeAdult: Boolean): PagingSource<Int, StreamWithCurrentProgramme>

    suspend fun searchCategoryIdsWithMatch(mediaSourceId: Long, textToSearch: String, excludeAdult: Boolean): List<Long>

    fun pagingSourceWithCurrentProgrammeSortDesc(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?, currentTimestamp: Long): PagingSource<Int, StreamWithCurrentProgramme>

    fun pagingSourceWithCurrentProgrammeSortMostPlayed(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?, currentTimestamp: Long): PagingSource<Int, StreamWithCurrentProgramme>

    fun pagingSourceWithCurrentProgrammeSortLastPlayed(mediaSourceId: Long, categoryId: Long, textToSearchGrid: String?, currentTimestamp: Long): PagingSource<Int, StreamWithCurrentProgramme>

    /**
     * Recently played takes no categoryId and adds excludeAdult.
     */
    fun pagingSourceWithCurrentProgrammeRecentlyPlayed(mediaSourceId: Long, textToSearchGrid: String?, currentTimestamp: Long, excludeAdult: Boolean): PagingSource<Int, StreamWithCurrentProgramme>

    /**
     * Same parameters as pagingSourceWithCurrentProgrammeRecentlyPlayed, but returns every row at
     * once as a List.
     */
    suspend fun getStreamsWithProgrammeRecentlyPlayed(mediaSourceId: Long, textToSearchGrid: String?, currentTimestamp: Long, excludeAdult: Boolean): List<StreamWithCurrentProgramme>

    override suspend fun deleteAllByCredentialId(mediaSourceId: Long): Unit

    suspend fun updateFeedOrder(rowId: Long, feedOrder: Double): Unit

    suspend fun deleteByIds(ids: List<Long>): Unit

    /**
     * Takes the provider stream id as Int together with the source and category, while deleteByIds
     * takes row keys as Long.
     */
    suspend fun deleteFavoriteById(mediaSourceId: Long, streamId: Int, categoryId: Long): Unit

    suspend fun deleteStreamByCategoryId(mediaSourceId: Long, categoryId: Long): Unit

    suspend fun deleteAll(): Unit
}
