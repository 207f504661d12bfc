/*
 * Keeps the stored series of one media source in step with a provider feed, and serves those
 * series to grids as counts, lists and paged flows. A sync calls diffProviderItems to compare the
 * feed with stored rows by a content hash, then addProviderItemsChunk for new or changed items and
 * repositionProviderItems for kept rows that move, and finally finalizeProviderSync, which deletes
 * rows whose keys were not passed in and recounts categories. Rows are matched on the pair of
 * series id and category id, so one series in two categories is two rows. Four display settings
 * are exposed as StateFlows held by DataStorePropertyDelegateForFlow delegates.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.generic.enumdir.SerieSort
import com.norleren.app.presentation.layoutManager.enumdir.SerieLayout
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.repository.paging.pagedIndexedFlow
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.generic.filterUsableItems
import com.norleren.app.response.seriestream.mapSerieStreamResponseToSerieEntity
import com.norleren.app.response.seriestream.main.SerieStreamResponse
import com.norleren.app.room.generic.ItemGridRepositoryInterface
import com.norleren.app.room.serie.SerieDao
import com.norleren.app.room.serie.SerieEntity
import com.norleren.app.room.serie.toMySerie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.serializer
import kotlin.reflect.KFunction

/**
 * updateItemCountForAllCategories is taken as a KFunction and later cast to a suspend (Long, Int)
 * function, so the reference passed in must have exactly that suspend signature or the call in
 * finalizeProviderSync fails at run time.
 */
class SerieRepository(
    override val myDao: SerieDao,
    private val updateItemCountForAllCategories: KFunction<Unit>
) : GlobalRepository<SerieEntity, SerieDao>(), ProviderSyncRepository, ItemGridRepositoryInterface {

    /**
     * Builds the sync plan without writing anything: unmatched feed items become writes, matched
     * items stay and may only get a new feedOrder, and the returned stored.size is the number of
     * distinct stored keys seen.
     */
    override suspend fun diffProviderItems(
        mediaSourceId: Long,
        items: List<GenericDataResponse>,
    ): ProviderDelta {
        val filtered = items.filterUsableItems(Logger.withTag("SerieRepository"))
        // Stored rows are read in pages of this size, keyed after the last id seen, so memory per
        // query stays bounded.
        val chunkSize = 20_000
        // Snapshot des lignes stockées : balayage par id croissant, sans OFFSET.
        val stored = HashMap<ProviderKey, StoredRow>()
        var afterId = 0L
        while (true) {
            val page = myDao.getProviderRowsPage(mediaSourceId, afterId, chunkSize)
            // For 45,000 stored rows the pages hold 20,000, 20,000 and 5,000 rows, and the short
            // last page ends the loop without a fourth query; with exactly 40,000 a third query
            // comes back empty and breaks here.
            if (page.isEmpty()) break
            page.forEach {
                // Hash du contenu sans id, num ni feedOrder : détecte les lignes modifiées
                stored[ProviderKey(it.series_id, it.category_id)] =
                    StoredRow(it.copy(id = 0, num = 0, feedOrder = 0.0).hashCode(), it.feedOrder, it.id)
            }
            // The next page starts after this id, which holds only if the DAO returns each page in
            // ascending id order.
            afterId = page.last().id
            if (page.size < chunkSize) break
        }
        // A LinkedHashMap keeps feed order; if the feed repeats a key, the later item replaces the
        // value but the entry keeps the position of the first occurrence.
        val fresh = LinkedHashMap<ProviderKey, Pair<GenericDataResponse, Int>>()
        for (item in filtered) {
            // Items that are not SerieStreamResponse are dropped from the diff, so they can never
            // be written or kept.
            val serie = item as? SerieStreamResponse ?: continue
            val entity = serie.mapSerieStreamResponseToSerieEntity(mediaSourceId)
            // The hash zeroes id, num and feedOrder the same way as for stored rows, so a series
            // whose only change is its position still matches.
            fresh[ProviderKey(entity.series_id, entity.category_id)] =
                item to entity.copy(id = 0, num = 0, feedOrder = 0.0).hashCode()
        }
        val feed = fresh.entries.toList()
        // matched and storedOrders are parallel to feed, indexed by feed position, which is what
        // assignFeedOrders receives.
        val matched = BooleanArray(feed.size)
        val storedOrders = DoubleArray(feed.size)
        feed.forEachIndexed { index, entry ->
            val storedRow = stored[entry.key]
            // A stored key with a different hash counts as unmatched, so a changed series is
            // rewritten rather than repositioned.
            if (storedRow != null && storedRow.hash == entry.value.second) {
                matched[index] = true
                storedOrders[index] = storedRow.feedOrder
            }
        }
        // assignFeedOrders returns, per feed position, the order to use and whether a matched row
        // can keep its stored order.
        val assignment = assignFeedOrders(matched, storedOrders)
        val toWrite = ArrayList<ProviderWrite>()
        val toReposition = ArrayList<ProviderReposition>()
        val unchangedKeys = HashSet<ProviderKey>()
        // Example: feed A, B, C with A stored under the same hash, B stored with another hash and
        // C new gives matched = [true, false, false]; B and C go to toWrite, and A is either
        // unchanged or also repositioned depending on keepsStoredSlot.
        feed.forEachIndexed { index, entry ->
            when {
                !matched[index] -> toWrite.add(ProviderWrite(entry.value.first, assignment.orders[index]))
                assignment.keepsStoredSlot[index] -> unchangedKeys.add(entry.key)
                else -> {
                    unchangedKeys.add(entry.key)
                    toReposition.add(
                        ProviderReposition(stored.getValue(entry.key).rowId, assignment.orders[index])
                    )
                }
            }
        }
        return ProviderDelta(toWrite, toReposition, unchangedKeys, stored.size)
    }

    override suspend fun addProviderItemsChunk(
        mediaSourceId: Long,
        items: List<ProviderWrite>,
    ): Set<ProviderKey> {
        // Each entity takes the feedOrder chosen by the diff; writes whose item is not a
        // SerieStreamResponse are skipped and their keys are not returned.
        val series = items.mapNotNull { write ->
            (write.item as? SerieStreamResponse)?.let {
                it.mapSerieStreamResponseToSerieEntity(mediaSourceId).copy(feedOrder = write.feedOrder)
            }
        }
        // Rows sharing a key with an existing row are written with the DAO's replace insert, which
        // is how changed series get rewritten.
        myDao.insertProviderItemsReplace(series)
        // Renvoie les clés effectivement insérées
        return series.mapTo(HashSet()) { ProviderKey(it.series_id, it.category_id) }
    }

    override suspend fun repositionProviderItems(chunk: List<ProviderReposition>) {
        // Each reposition is a separate DAO update of one row's feedOrder.
        chunk.forEach { myDao.updateFeedOrder(it.rowId, it.feedOrder) }
    }

    /**
     * freshKeys must hold every key to keep, both unchanged and newly written ones; any stored row
     * of this source whose key is missing is deleted.
     */
    override suspend fun finalizeProviderSync(
        mediaSourceId: Long,
        contentType: ContentType,
        freshKeys: Set<ProviderKey>,
    ) {
        // Suppression des lignes stockées absentes du flux frais
        val staleIds = myDao.getProviderItemKeys(mediaSourceId)
            .asSequence()
            .filter { ProviderKey(it.itemId, it.categoryId) !in freshKeys }
            .map { it.id }
            .toList()
        // Deletes run in batches of 900 ids, so 1,800 stale rows take two calls. The category
        // recount after them must come last so counts reflect the removed rows; it passes
        // contentType.id as the Int argument.
        staleIds
            .chunked(900)
            .forEach { myDao.deleteByIds(it) }

        // Recompte global des catégories (référence de fonction suspend)
        @Suppress("UNCHECKED_CAST")
        (updateItemCountForAllCategories as suspend (Long, Int) -> Unit)(mediaSourceId, contentType.id)
    }

    override suspend fun getCountItems(
        mediaSourceId: Long,
        contentType: ContentType,
        categoryId: Long?,
        textToSearch: String?,
        textToSearchGrid: String?
    ): Int {
        // contentType and textToSearch are not used; a null categoryId is sent as 0 and a null
        // textToSearchGrid as an empty string.
        return myDao.getCountSerieByCategory(mediaSourceId, categoryId ?: 0L, textToSearchGrid ?: "")
    }

    /**
     * Each setting pairs a serializer, a CacheKey and a default, here SerieSort.Default; the flow
     * below exposes the current value.
     */
    private val serieSortProperty =
        DataStorePropertyDelegateForFlow(
            SerieSort.serializer(),
            CacheKey.SORT_SERIE,
            SerieSort.Default
        )
    val serieSort: StateFlow<SerieSort> = serieSortProperty.flow

    private val serieLayoutProperty = DataStorePropertyDelegateForFlow(
        SerieLayout.serializer(),
        CacheKey.LAYOUT_STATE_SERIE,
        SerieLayout.ColumnCinema
    )
    /**
     * Defaults to SerieLayout.ColumnCinema, and the immersive mode and zoom settings below default
     * to false and 1.0f.
     */
    val serieLayoutState: StateFlow<SerieLayout> = serieLayoutProperty.flow

    private val serieImmersiveModeProperty = DataStorePropertyDelegateForFlow(
        Boolean.serializer(),
        CacheKey.IMMERSIVE_MODE_SERIE,
        false
    )
    val serieImmersiveMode: StateFlow<Boolean> = serieImmersiveModeProperty.flow

    private val serieCardZoomProperty = DataStorePropertyDelegateForFlow(
        Float.serializer(),
        CacheKey.ZOOM_FACTOR_SERIE,
        1.0f
    )
    val serieCardZoom: StateFlow<Float> = serieCardZoomProperty.flow

    /**
     * Each update method only forwards the new value to its delegate; observers see it through the
     * matching StateFlow.
     */
    fun updateSerieSort(serieSort: SerieSort) {
        serieSortProperty.update(serieSort)
    }

    fun updateSerieLayoutState(serieLayoutState: SerieLayout) {
        serieLayoutProperty.update(serieLayoutState)
    }

    fun updateSerieImmersiveMode(immersiveMode: Boolean) {
        serieImmersiveModeProperty.update(immersiveMode)
    }

    fun updateSerieCardZoom(factor: Float) {
        serieCardZoomProperty.update(factor)
    }

    /**
     * Removes this source's series in the given category through a single DAO call.
     */
    override suspend fun deleteItemsByCategory(mediaSourceId: Long, categoryId: Long) {
        myDao.deleteSerieByCategoryId(mediaSourceId, categoryId)
    }

    override suspend fun deleteFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // The favorite is identified by source, streamId and category, matching the key used
        // elsewhere for series rows.
        myDao.deleteFavoriteById(
            myGenericDataItemGrid.mediaSourceId,
            myGenericDataItemGrid.streamId,
            myGenericDataItemGrid.categoryId
        )
    }

    override suspend fun addFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // Only MySerie items are stored; any other grid item is ignored without error.
        if (myGenericDataItemGrid is MySerie) {
            myDao.upsertSerie(
                SerieEntity(
                    myGenericDataItemGrid.id,
                    myGenericDataItemGrid.mediaSourceId,
                    myGenericDataItemGrid.num.toInt(),
                    myGenericDataItemGrid.name,
                    myGenericDataItemGrid.streamId,
                    myGenericDataItemGrid.cover,
                    myGenericDataItemGrid.plot,
                    myGenericDataItemGrid.cast,
                    myGenericDataItemGrid.director,
                    myGenericDataItemGrid.genre,
                    myGenericDataItemGrid.releaseDate,
                    myGenericDataItemGrid.lastModified,
                    myGenericDataItemGrid.myRating,
                    myGenericDataItemGrid.backdropPath,
                    myGenericDataItemGrid.youtubeTrailer,
                    myGenericDataItemGrid.episodeRunTime,
                    myGenericDataItemGrid.categoryId,
                    myGenericDataItemGrid.isFavorite
                )
            )
        }
    }

    override suspend fun getListItemsByCategory(
        mediaSourceId: Long,
        categoryId: Long
    ): List<MyGenericDataItemGrid> {
        // Each item's position in the list returned by the DAO becomes its index in MySerie.
        return myDao.selectSerieByCategory(mediaSourceId, categoryId)
            .mapIndexed { index, myItem -> myItem.toMySerie(index) }
    }

    /**
     * Builds a paged flow that can open at startIndex, using each row's indexRow as its position
     * and mapping rows to MySerie with that index.
     */
    fun getSeriesPagingDataFlow(
        mediaSourceId: Long,
        categoryId: Long,
        serieSort: SerieSort,
        textToSearchGrid: String?,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int
    ): Flow<PagingData<MyGenericDataItemGrid>> = pagedIndexedFlow(
        startIndex,
        pageSize,
        { it.indexRow },
        {
            // This when is used as a value, so the compiler requires a branch for every SerieSort;
            // a new sort needs its own DAO query here.
            when (serieSort) {
                SerieSort.Default -> myDao.pagingSourceSeriesByCategoryWithIndexSortDefault(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.NameAsc -> myDao.pagingSourceSeriesByCategoryWithIndexSortAsc(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.NameDesc -> myDao.pagingSourceSeriesByCategoryWithIndexSortDesc(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.HighestScore -> myDao.pagingSourceSeriesByCategoryWithIndexSortHighestScore(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.LowestScore -> myDao.pagingSourceSeriesByCategoryWithIndexSortLowestScore(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.MostRecent -> myDao.pagingSourceSeriesByCategoryWithIndexSortRecent(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.Oldest -> myDao.pagingSourceSeriesByCategoryWithIndexSortOldest(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

                SerieSort.LastPlayed -> myDao.pagingSourceSeriesByCategoryWithIndexSortLastPlayed(
                    mediaSourceId,
                    categoryId,
                    textToSearchGrid
                )

            }
        },
        { row -> row.serie.toMySerie(row.indexRow) },
        prefetchMultiplier,
        initialLoadMultiplier
    )

    /**
     * Same paging setup as getSeriesPagingDataFlow, but with one recently played query that takes
     * no category or sort.
     */
    fun getRecentlyPlayedSeriesPagingDataFlow(
        mediaSourceId: Long,
        textToSearchGrid: String?,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int
    ): Flow<PagingData<MyGenericDataItemGrid>> = pagedIndexedFlow(
        startIndex,
        pageSize,
        { it.indexRow },
        { myDao.pagingSourceSeriesRecentlyPlayed(mediaSourceId, textToSearchGrid) },
        { row -> row.serie.toMySerie(row.indexRow) },
        prefetchMultiplier,
        initialLoadMultiplier
    )

    /**
     * A search always starts at the first item.
     */
    fun searchSeriesAccountWide(
        mediaSourceId: Long,
        textToSearch: String,
        pageSize: Int,
        categoryId: Long?,
    ): Flow<PagingData<MyGenericDataItemGrid>> = pagedIndexedFlow(
        null,
        pageSize,
        { it.indexRow },
        {
            // A null categoryId searches the whole media source; the start index is fixed at null
            // and the prefetch and initial load multipliers keep the defaults of pagedIndexedFlow.
            if (categoryId == null) {
                myDao.pagingSourceSearchAccountWide(mediaSourceId, textToSearch)
            } else {
                myDao.pagingSourceSearchAccountWideInCategory(mediaSourceId, categoryId, textToSearch)
            }
        },
        { row -> row.serie.toMySerie(row.indexRow) },
    )
}
