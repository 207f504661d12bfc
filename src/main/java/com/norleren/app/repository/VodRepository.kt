/*
 * Keeps a media source's VOD rows in step with a provider feed and serves them to grid screens,
 * along with per-screen VOD view settings exposed as flows. A provider sync runs in four steps.
 * First, diffProviderItems compares the feed with the stored rows. Next, addProviderItemsChunk
 * writes the new or changed items and repositionProviderItems moves the rows that are unchanged
 * but need a new order. Last, finalizeProviderSync gets the set of keys to keep, deletes every
 * other row of the source and refreshes category counts. Paging methods wrap VodDao paging sources
 * in pagedIndexedFlow and turn each indexed row into a MyVod that carries its row index.
 */
package com.norleren.app.repository

import androidx.paging.PagingData

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.generic.enumdir.VodSort
import com.norleren.app.presentation.layoutManager.enumdir.VodLayout
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.repository.paging.pagedIndexedFlow
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.generic.filterUsableItems
import com.norleren.app.response.vodstream.mapVodStreamResponseToVodEntity
import com.norleren.app.response.vodstream.main.VodStreamResponse
import com.norleren.app.room.generic.ItemGridRepositoryInterface
import com.norleren.app.room.vod.VodDao
import com.norleren.app.room.vod.VodEntity
import com.norleren.app.room.vod.VodEntityWithIndex
import com.norleren.app.room.vod.toMyVod
import com.norleren.app.utils.extension.nullIfBlank

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

import kotlin.reflect.KSuspendFunction2

/**
 * myDao does all storage work. updateItemCountForAllCategories is called only at the end of
 * finalizeProviderSync, with the media source id and the content type id.
 */
class VodRepository(
    override val myDao: VodDao,
    private val updateItemCountForAllCategories: KSuspendFunction2<Long, Int, Unit>,
) : GlobalRepository<VodEntity, VodDao>(), ProviderSyncRepository, ItemGridRepositoryInterface {
    /**
     * Passed to filterUsableItems so that it can log feed items it drops.
     */
    private val log = Logger(Logger.config, "VodRepository")

// -----------------------------------------------------------------
// DataStore properties
// -----------------------------------------------------------------
    private val vodSortProperty = DataStorePropertyDelegateForFlow(
        VodSort.serializer(),
        CacheKey.SORT_VOD,
        VodSort.Default
    )

    /**
     * Each setting pairs a serializer, a CacheKey and the value handed to the delegate as its
     * default; here that value is VodSort.Default.
     */
    val vodSort = vodSortProperty.flow

    /**
     * Writes through the delegate, so collectors of vodSort see the new value through the same
     * flow.
     */
    fun updateVodSort(vodSort: VodSort) {
        vodSortProperty.update(vodSort)
    }

    /**
     * The layout setting is given VodLayout.ColumnCinema as its default.
     */
    private val vodLayoutProperty = DataStorePropertyDelegateForFlow(
        VodLayout.serializer(),
        CacheKey.LAYOUT_STATE_VOD,
        VodLayout.ColumnCinema
    )

    val vodLayoutState = vodLayoutProperty.flow

    fun updateVodLayoutState(vodLayoutState: VodLayout) {
        vodLayoutProperty.update(vodLayoutState)
    }

    /**
     * The immersive-mode setting is given false as its default.
     */
    private val vodImmersiveModeProperty = DataStorePropertyDelegateForFlow(
        Boolean.serializer(),
        CacheKey.IMMERSIVE_MODE_VOD,
        false
    )

    val vodImmersiveMode = vodImmersiveModeProperty.flow

    fun updateVodImmersiveMode(immersiveMode: Boolean) {
        vodImmersiveModeProperty.update(immersiveMode)
    }

    /**
     * The zoom setting is given 1f as its default. updateVodCardZoom stores any float as passed,
     * since no range is checked here.
     */
    private val vodCardZoomProperty = DataStorePropertyDelegateForFlow(
        Float.serializer(),
        CacheKey.ZOOM_FACTOR_VOD,
        1f
    )

    val vodCardZoom = vodCardZoomProperty.flow

    fun updateVodCardZoom(factor: Float) {
        vodCardZoomProperty.update(factor)
    }

    override suspend fun diffProviderItems(
        mediaSourceId: Long,
        items: List<GenericDataResponse>,
    ): ProviderDelta {
        // Stored rows are read in pages ordered by id. A fresh item matches a stored row when
        // both key and content hash (ignoring id, num and feed order) are the same.
        val usable = items.filterUsableItems(log)
        // Stored rows are keyed by (stream_id, category_id). If two stored rows share a key, the
        // later page's row wins, which is the one with the higher id.
        val existingMap = HashMap<ProviderKey, StoredRow>()
        // Uses keyset paging on id. With 45,000 rows the pages hold 20,000, 20,000 and 5,000 rows,
        // and the short third page ends the loop. With exactly 40,000 rows a third query returns
        // empty and the loop breaks.
        val pageSize = 20_000
        var afterId = 0L
        while (true) {
            val page = myDao.getProviderRowsPage(mediaSourceId, afterId, pageSize)
            if (page.isEmpty()) break
            for (row in page) {
                // Zeroing id, num and feedOrder before hashing means a row that was only
                // renumbered or moved still hashes equal to its fresh item.
                val hash = row.copy(id = 0, num = 0, feedOrder = 0.0).hashCode()
                existingMap[ProviderKey(row.stream_id, row.category_id)] =
                    StoredRow(hash, row.feedOrder, row.id)
            }
            afterId = page.last().id
            if (page.size < pageSize) break
        }
        // Keeps feed order. A key that appears twice keeps its first position but takes the later
        // item and its hash.
        val freshMap = LinkedHashMap<ProviderKey, Pair<GenericDataResponse, Int>>()
        for (item in usable) {
            // Only VOD stream responses take part, so other response types never reach writes or
            // unchanged.
            if (item !is VodStreamResponse) continue
            val entity = item.mapVodStreamResponseToVodEntity(mediaSourceId)
            freshMap[ProviderKey(entity.stream_id, entity.category_id)] =
                item to entity.copy(id = 0, num = 0, feedOrder = 0.0).hashCode()
        }
        val entries = freshMap.entries.toList()
        // matched and matchedOrders are parallel to entries by index. matchedOrders is only
        // meaningful where matched is true.
        val matched = BooleanArray(entries.size)
        val matchedOrders = DoubleArray(entries.size)
        entries.forEachIndexed { i, e ->
            val s = existingMap[e.key]
            // A key match with a different hash stays unmatched, so the item is written again
            // rather than kept.
            if (s != null && s.hash == e.value.second) {
                matched[i] = true
                matchedOrders[i] = s.feedOrder
            }
        }
        // Gets the matched flags and stored orders. It returns, per entry index, the feedOrder to
        // use and whether a matched item may keep its stored slot.
        val assigned = assignFeedOrders(matched, matchedOrders)
        val writes = ArrayList<ProviderWrite>()
        val repositions = ArrayList<ProviderReposition>()
        val unchanged = HashSet<ProviderKey>()
        // Unmatched entries become writes with their assigned order. Matched entries that keep
        // their slot cost no database work. Other matched entries become repositions that point at
        // the stored row id.
        entries.forEachIndexed { i, e ->
            if (!matched[i]) {
                writes += ProviderWrite(e.value.first, assigned.orders[i])
                return@forEachIndexed
            }
            // A content-identical item counts as fresh even when it is repositioned,
            // otherwise the final prune would delete it.
            unchanged += e.key
            if (!assigned.keepsStoredSlot[i]) {
                repositions += ProviderReposition(existingMap.getValue(e.key).rowId, assigned.orders[i])
            }
        }
        // The last value is the number of distinct stored keys, which can be smaller than the
        // number of stored rows when keys repeat.
        return ProviderDelta(writes, repositions, unchanged, existingMap.size)
    }

    override suspend fun addProviderItemsChunk(
        mediaSourceId: Long,
        items: List<ProviderWrite>,
    ): Set<ProviderKey> {
        // Writes whose item is not a VodStreamResponse are dropped. The feedOrder from the diff
        // replaces whatever the mapper set.
        val entities = items.mapNotNull {
            val vod = it.item as? VodStreamResponse ?: return@mapNotNull null
            vod.mapVodStreamResponseToVodEntity(mediaSourceId).copy(feedOrder = it.feedOrder)
        }
        myDao.insertProviderItemsReplace(entities)
        // Returns only the keys of entities actually sent to the DAO, so dropped writes never
        // count as fresh.
        return entities.mapTo(HashSet()) { ProviderKey(it.stream_id, it.category_id) }
    }

    override suspend fun repositionProviderItems(chunk: List<ProviderReposition>) {
        // Issues one update per reposition, one after another, in chunk order.
        for (r in chunk) myDao.updateFeedOrder(r.rowId, r.feedOrder)
    }

    override suspend fun finalizeProviderSync(
        mediaSourceId: Long,
        contentType: ContentType,
        freshKeys: Set<ProviderKey>,
    ) {
        // Delete rows that are no longer in the feed, in chunks to stay under
        // SQLite's bound-variable limit.
        val staleIds = myDao.getProviderItemKeys(mediaSourceId)
            .asSequence()
            .filter { ProviderKey(it.itemId, it.categoryId) !in freshKeys }
            .map { it.id }
            .toList()
        // For example, 2,000 stale ids are deleted in batches of 900, 900 and 200. Counts are
        // refreshed only after all deletes finish.
        for (chunk in staleIds.chunked(900)) myDao.deleteByIds(chunk)
        updateItemCountForAllCategories(mediaSourceId, contentType.id)
    }

    override suspend fun getCountItems(
        mediaSourceId: Long,
        contentType: ContentType,
        categoryId: Long?,
        textToSearch: String?,
        textToSearchGrid: String?
    ): Int {
        // A null category becomes 0 and a null grid search becomes "". contentType and
        // textToSearch are not used.
        return myDao.getCountVodByCategory(mediaSourceId, categoryId ?: 0, textToSearchGrid ?: "")
    }

    override suspend fun deleteItemsByCategory(
        mediaSourceId: Long,
        categoryId: Long
    ) {
        // Deletes by media source and category id only, with no check of other fields.
        myDao.deleteVodByCategoryId(mediaSourceId, categoryId)
    }

    override suspend fun deleteFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // The favorite is matched by media source, stream id and category id, not by row id.
        myDao.deleteFavoriteById(
            mediaSourceId = myGenericDataItemGrid.mediaSourceId,
            streamId = myGenericDataItemGrid.streamId,
            categoryId = myGenericDataItemGrid.categoryId,
        )
    }

    override suspend fun addFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // Items that are not MyVod are ignored without error. num is narrowed with toInt, a blank
        // cover is stored as null, and isAdult becomes "1" or "0".
        if (myGenericDataItemGrid is MyVod) {
            myDao.upsertVod(
                vod = VodEntity(
                    id = myGenericDataItemGrid.id,
                    mediaSourceId = myGenericDataItemGrid.mediaSourceId,
                    num = myGenericDataItemGrid.num.toInt(),
                    name = myGenericDataItemGrid.name,
                    stream_type = myGenericDataItemGrid.stream_type,
                    stream_id = myGenericDataItemGrid.streamId,
                    stream_icon = myGenericDataItemGrid.cover.nullIfBlank(),
                    my_rating = myGenericDataItemGrid.myRating,
                    added = myGenericDataItemGrid.added,
                    is_adult = if (myGenericDataItemGrid.isAdult) "1" else "0",
                    category_id = myGenericDataItemGrid.categoryId,
                    container_extension = myGenericDataItemGrid.extension,
                    custom_sid = myGenericDataItemGrid.custom_sid,
                    direct_source = myGenericDataItemGrid.direct_source,
                    isfavorite = myGenericDataItemGrid.isFavorite
                )
            )
        }
    }

    override suspend fun getListItemsByCategory(
        mediaSourceId: Long,
        categoryId: Long
    ): List<MyGenericDataItemGrid> {
        // Row indexes start at 0 in DAO result order.
        return myDao.selectVodByCategoryId(mediaSourceId, categoryId).mapIndexed { index, vodEntity ->
            vodEntity.toMyVod(index)
        }
    }

    /**
     * vodSort picks the DAO query, a null search becomes "", and startIndex is passed to
     * pagedIndexedFlow, which uses each row's indexRow as the anchor index.
     */
    fun getVodPagingDataFlow(
        mediaSourceId: Long,
        categoryId: Long,
        textToSearchGrid: String?,
        startIndex: Int?,
        vodSort: VodSort,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> =
        pagedIndexedFlow(
            startIndex = startIndex,
            pageSize = pageSize,
            anchorIndexOf = VodEntityWithIndex::indexRow,
            sourceFactory = {
                when (vodSort) {
                    // vodSort is captured in the factory lambda, so every source it builds uses
                    // the same sort; a new sort needs a new call.
                    VodSort.Default -> myDao.pagingSourceVodByCategoryWithIndexSortDefault(
                        mediaSourceId, categoryId, textToSearchGrid.orEmpty(),
                    )

                    VodSort.NameAsc -> myDao.pagingSourceVodByCategoryWithIndexSortAsc(
                        mediaSourceId, categoryId, textToSearchGrid.orEmpty(),
                    )

                    VodSort.NameDesc -> myDao.pagingSourceVodByCategoryWithIndexSortDesc(
                        mediaSourceId, categoryId, textToSearchGrid.orEmpty(),
                    )

                    VodSort.HighestScore -> myDao.pagingSourceVodByCategoryWithIndexSortHighestScore(
                        mediaSourceId, categoryId, textToSearchGrid.orEmpty(),
                    )

                    VodSort.LowestScore -> myDao.pagingSourceVodByCategoryWithIndexSortLowestScore(
                        mediaSourceId, categoryId, textToSearchGrid.orEmpty(),
                    )

                    VodSort.LastPlayed -> myDao.pagingSourceVodByCategoryWithIndexSortLastPlayed(
                        mediaSourceId, categoryId, textToSearchGrid.orEmpty(),
                    )
                }
            },
            transform = { vodEntityWithIndex ->
                vodEntityWithIndex.vod.toMyVod(vodEntityWithIndex.indexRow)
            },
            prefetchMultiplier = prefetchMultiplier,
            initialLoadMultiplier = initialLoadMultiplier,
        )

    /**
     * Not tied to a category. excludeAdult is passed straight to the DAO query.
     */
    fun getRecentlyPlayedVodPagingDataFlow(
        mediaSourceId: Long,
        textToSearchGrid: String?,
        startIndex: Int?,
        pageSize: Int,
        excludeAdult: Boolean,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> =
        pagedIndexedFlow(
            startIndex = startIndex,
            pageSize = pageSize,
            anchorIndexOf = VodEntityWithIndex::indexRow,
            sourceFactory = {
                myDao.pagingSourceVodRecentlyPlayed(
                    mediaSourceId,
                    textToSearchGrid.orEmpty(),
                    excludeAdult,
                )
            },
            transform = { vodEntityWithIndex ->
                vodEntityWithIndex.vod.toMyVod(vodEntityWithIndex.indexRow)
            },
            prefetchMultiplier = prefetchMultiplier,
            initialLoadMultiplier = initialLoadMultiplier,
        )

    /**
     * Account-wide VOD search, optionally limited to one category.
     */
    fun searchVodsAccountWide(
        mediaSourceId: Long,
        textToSearch: String,
        pageSize: Int,
        excludeAdult: Boolean,
        categoryId: Long?,
    ): Flow<PagingData<MyGenericDataItemGrid>> =
        pagedIndexedFlow(
            startIndex = null,
            pageSize = pageSize,
            anchorIndexOf = VodEntityWithIndex::indexRow,
            sourceFactory = {
                if (categoryId == null) {
                    // A null categoryId searches the whole source. This flow sets no startIndex
                    // and passes no prefetch or initial-load multipliers.
                    myDao.pagingSourceSearchAccountWide(mediaSourceId, textToSearch, excludeAdult)
                } else {
                    myDao.pagingSourceSearchAccountWideInCategory(
                        mediaSourceId, categoryId, textToSearch, excludeAdult,
                    )
                }
            },
            transform = { entity -> entity.vod.toMyVod(entity.indexRow) },
        )
}
