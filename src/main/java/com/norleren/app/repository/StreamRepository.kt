/*
 * Keeps live TV streams for one media source in step with a provider feed and serves them to the
 * UI as lists and paging flows joined with programme data. It also exposes four per-channel
 * display settings, each as a flow from a DataStore-backed delegate with a matching update method.
 * A provider sync runs in order: diffProviderItems reads the stored rows and builds a
 * ProviderDelta; addProviderItemsChunk writes new or changed rows and repositionProviderItems
 * moves unchanged ones; finalizeProviderSync then deletes stale rows and recounts categories.
 * finalizeProviderSync deletes every row whose key is absent from the set it gets, so that set
 * must hold the delta's freshKeys plus the keys returned by addProviderItemsChunk.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.programme.streamWithProgrammeEntityToStreamWithProgramme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.generic.enumdir.ChannelSort
import com.norleren.app.presentation.layoutManager.enumdir.ChannelLayout
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.repository.paging.pagedIndexedFlow
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.generic.filterUsableItems
import com.norleren.app.response.tvstream.mapTvStreamResponseToStreamEntity
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.room.generic.ItemGridRepositoryInterface
import com.norleren.app.room.stream.StreamDao
import com.norleren.app.room.stream.StreamEntity
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme
import com.norleren.app.room.streamWithCurrentProgramme.toStreamWithProgramme
import com.norleren.app.room.streamWithProgramme.StreamWithProgrammeDao
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer
import kotlin.reflect.KSuspendFunction2
import kotlin.time.Clock

/**
 * updateItemCountForAllCategories is called only at the end of finalizeProviderSync, with the
 * media source id and the content type's id, after stale rows are gone.
 */
class StreamRepository(
    override val myDao: StreamDao,
    private val streamWithProgrammeDao: StreamWithProgrammeDao,
    private val updateItemCountForAllCategories: KSuspendFunction2<Long, Int, Unit>,
) : GlobalRepository<StreamEntity, StreamDao>(), ProviderSyncRepository, ItemGridRepositoryInterface {

    private val log = Logger.withTag("StreamRepository")

    /**
     * Channel sort order, stored under CacheKey.SORT_CHANNEL through ChannelSort's serializer,
     * with ChannelSort.Default given as the default value.
     */
    private val channelSortState =
        DataStorePropertyDelegateForFlow(ChannelSort.serializer(), CacheKey.SORT_CHANNEL, ChannelSort.Default)

    val channelSort = channelSortState.flow

    fun updateChannelSort(channelSort: ChannelSort) {
        channelSortState.update(channelSort)
    }

    /**
     * Channel layout, stored under CacheKey.LAYOUT_STATE_CHANNEL, with ChannelLayout.Glass given
     * as the default value.
     */
    private val channelLayoutListState =
        DataStorePropertyDelegateForFlow(ChannelLayout.serializer(), CacheKey.LAYOUT_STATE_CHANNEL, ChannelLayout.Glass)

    val channelLayoutState = channelLayoutListState.flow

    fun updateChannelLayoutState(channelLayoutState: ChannelLayout) {
        channelLayoutListState.update(channelLayoutState)
    }

    /**
     * Immersive mode flag for the channel screen, with false given as the default value.
     */
    private val channelImmersiveModeState =
        DataStorePropertyDelegateForFlow(Boolean.serializer(), CacheKey.IMMERSIVE_MODE_CHANNEL, false)

    val channelImmersiveMode = channelImmersiveModeState.flow

    fun updateChannelImmersiveMode(immersiveMode: Boolean) {
        channelImmersiveModeState.update(immersiveMode)
    }


    /**
     * Card zoom factor for channel cards, with 1.0f given as the default value; no range is
     * enforced here, so any float passed to updateChannelCardZoom is stored.
     */
    private val channelCardZoomState =
        DataStorePropertyDelegateForFlow(Float.serializer(), CacheKey.ZOOM_FACTOR_CHANNEL, 1.0f)

    val channelCardZoom = channelCardZoomState.flow

    fun updateChannelCardZoom(factor: Float) {
        channelCardZoomState.update(factor)
    }

    /**
     * Compares the feed with the stored rows by (stream_id, category_id) and a content hash, and
     * writes nothing itself. An entry counts as unchanged only if its key is stored and its hash
     * matches; every other entry goes to toInsert. The last value in the ProviderDelta is the
     * number of distinct keys read from the database.
     */
    override suspend fun diffProviderItems(
        mediaSourceId: Long,
        items: List<GenericDataResponse>,
    ): ProviderDelta {
        val validItems = items.filterUsableItems(log)

        // Hash sans id ni feedOrder : seul un changement de contenu compte.
        val existingHashes = HashMap<ProviderKey, StoredRow>()
        // Keyset paging by row id: each page starts after the last id of the previous one, so the
        // loop relies on every page being ordered by ascending id. A page shorter than
        // DIFF_PAGE_SIZE ends the loop without one more empty query.
        var afterId = 0L
        while (true) {
            val page = myDao.getProviderRowsPage(mediaSourceId, afterId, DIFF_PAGE_SIZE)
            if (page.isEmpty()) break
            for (row in page) {
                // If two stored rows share a key, the one read later overwrites the earlier, so
                // only one rowId per key can be repositioned. Zeroing id and feedOrder before
                // hashCode leaves only content fields, so a row that only moved in the feed still
                // hashes the same.
                existingHashes[ProviderKey(row.stream_id, row.category_id)] = StoredRow(
                    hash = row.copy(id = 0, feedOrder = 0.0).hashCode(),
                    feedOrder = row.feedOrder,
                    rowId = row.id,
                )
            }
            afterId = page.last().id
            if (page.size < DIFF_PAGE_SIZE) break
        }

        // A LinkedHashMap keeps the order of first appearance. A key seen again replaces the
        // stored response and hash but keeps its first position: a feed A, B, A' yields [A', B].
        val feedByKey = LinkedHashMap<ProviderKey, Pair<GenericDataResponse, Int>>()
        for (item in validItems) {
            // Usable items that are not TvStreamResponse are skipped, so they never reach the plan
            // or freshKeys.
            val response = item as? TvStreamResponse ?: continue
            val entity = response.mapTvStreamResponseToStreamEntity(mediaSourceId)
            // The feed hash uses the same mapping and the same id and feedOrder zeroing as the
            // stored rows, so equal content gives equal hashes on both sides.
            feedByKey[ProviderKey(entity.stream_id, entity.category_id)] =
                response to entity.copy(id = 0, feedOrder = 0.0).hashCode()
        }

        // unchanged and desired are indexed like fresh. Entries that are new or changed keep
        // desired at 0.0 and rely on the plan for their order.
        val fresh = feedByKey.entries.toList()
        val unchanged = BooleanArray(fresh.size)
        val desired = DoubleArray(fresh.size)
        for (index in fresh.indices) {
            val existing = existingHashes[fresh[index].key]
            if (existing != null && existing.hash == fresh[index].value.second) {
                unchanged[index] = true
                desired[index] = existing.feedOrder
            }
        }
        // Unchanged items either keep their stored slot or are repositioned;
        // changed or new items are written with the assigned order.
        val plan = assignFeedOrders(unchanged, desired)

        val toInsert = ArrayList<ProviderWrite>()
        val toReposition = ArrayList<ProviderReposition>()
        val freshKeys = HashSet<ProviderKey>()
        // Three outcomes per entry. Changed or new rows are written in full and their keys are not
        // added to freshKeys here. Unchanged rows that must move get an order-only update by
        // rowId. Unchanged rows that keep their slot only have their key recorded.
        for (index in fresh.indices) {
            val entry = fresh[index]
            if (!unchanged[index]) {
                toInsert.add(ProviderWrite(entry.value.first, plan.orders[index]))
            } else if (!plan.keepsStoredSlot[index]) {
                freshKeys.add(entry.key)
                toReposition.add(
                    ProviderReposition(existingHashes.getValue(entry.key).rowId, plan.orders[index]),
                )
            } else {
                freshKeys.add(entry.key)
            }
        }
        return ProviderDelta(toInsert, toReposition, freshKeys, existingHashes.size)
    }

    override suspend fun addProviderItemsChunk(
        mediaSourceId: Long,
        items: List<ProviderWrite>,
    ): Set<ProviderKey> {
        // Each write's feedOrder replaces the one from the mapping. Writes whose item is not a
        // TvStreamResponse are dropped, and so are missing from the returned keys.
        val entities = items.mapNotNull { write ->
            val response = write.item as? TvStreamResponse ?: return@mapNotNull null
            response.mapTvStreamResponseToStreamEntity(mediaSourceId).copy(feedOrder = write.feedOrder)
        }
        myDao.insertProviderItemsReplace(entities)
        // The returned keys come only from the entities actually built, and must be joined with
        // the delta's freshKeys before finalizeProviderSync, or these rows would be deleted as
        // stale.
        return entities.mapTo(HashSet()) { ProviderKey(it.stream_id, it.category_id) }
    }

    override suspend fun repositionProviderItems(chunk: List<ProviderReposition>) {
        // One DAO call per row, run in sequence; the chunk size is up to the caller.
        chunk.forEach { myDao.updateFeedOrder(it.rowId, it.feedOrder) }
    }

    override suspend fun finalizeProviderSync(
        mediaSourceId: Long,
        contentType: ContentType,
        freshKeys: Set<ProviderKey>,
    ) {
        // A stored row is stale when its (itemId, categoryId) key is not in freshKeys; all stale
        // ids are gathered before any delete runs.
        val staleIds = myDao.getProviderItemKeys(mediaSourceId)
            .asSequence()
            .filter { ProviderKey(it.itemId, it.categoryId) !in freshKeys }
            .map { it.id }
            .toList()
        // Deletes run in batches of 900 ids, below SQLite's long-standing default limit of 999
        // bound parameters per statement; 2,000 stale ids give deletes of 900, 900 and 200.
        staleIds.chunked(STALE_DELETE_BATCH_SIZE).forEach { ids -> myDao.deleteByIds(ids) }
        // Counts are refreshed after the deletes so they reflect only the rows that remain.
        updateItemCountForAllCategories(mediaSourceId, contentType.id)
    }

    override suspend fun getCountItems(
        mediaSourceId: Long,
        contentType: ContentType,
        categoryId: Long?,
        textToSearch: String?,
        textToSearchGrid: String?,
    ): Int {
        // Only textToSearchGrid reaches the query; a null category becomes 0 and a null search
        // becomes an empty string.
        return myDao.getCountStreamByCategory(
            mediaSourceId,
            categoryId ?: 0,
            textToSearchGrid ?: ""
        )
    }

    suspend fun getStreamsByCategoryId(
        mediaSourceId: Long,
        categoryId: Long,
        sort: ChannelSort,
    ): List<StreamWithProgramme> {
        // Both bounds are set to the same current epoch second, so the programme join is made at
        // the moment of the call.
        val now = Clock.System.now().epochSeconds
        val timestampStart = now
        val timestampEnd = now

        // Each sort value has its own DAO query, and the when is exhaustive, so a new ChannelSort
        // value will not compile until it gets a branch here.
        val streamsWithProgramme = when (sort) {
            ChannelSort.Default ->
                streamWithProgrammeDao.getStreamsWithProgrammeByCategory(
                    mediaSourceId,
                    categoryId,
                    timestampStart,
                    timestampEnd
                )

            ChannelSort.NameAsc ->
                streamWithProgrammeDao.getStreamsWithProgrammeByCategoryNameAsc(
                    mediaSourceId,
                    categoryId,
                    timestampStart,
                    timestampEnd
                )

            ChannelSort.NameDesc ->
                streamWithProgrammeDao.getStreamsWithProgrammeByCategoryNameDesc(
                    mediaSourceId,
                    categoryId,
                    timestampStart,
                    timestampEnd
                )

            ChannelSort.MostPlayed ->
                streamWithProgrammeDao.getStreamsWithProgrammeByCategoryMostPlayed(
                    mediaSourceId,
                    categoryId,
                    timestampStart,
                    timestampEnd
                )

            ChannelSort.LastPlayed ->
                streamWithProgrammeDao.getStreamsWithProgrammeByCategoryLastPlayed(
                    mediaSourceId,
                    categoryId,
                    timestampStart,
                    timestampEnd
                )
        }
        // The list index is passed on as the item's position, so positions start at 0 and follow
        // the chosen sort.
        return streamsWithProgramme.mapIndexed { index, streamWithProgrammeEntity ->
            streamWithProgrammeEntity.streamWithProgrammeEntityToStreamWithProgramme(index)
        }
    }

    override suspend fun deleteItemsByCategory(mediaSourceId: Long, categoryId: Long) {
        myDao.deleteStreamByCategoryId(mediaSourceId, categoryId)
    }


    override suspend fun deleteFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // The favourite row is found by media source, stream id and category together, so the same
        // stream in another category is left alone.
        myDao.deleteFavoriteById(
            myGenericDataItemGrid.mediaSourceId,
            myGenericDataItemGrid.streamId,
            myGenericDataItemGrid.categoryId
        )
    }

    override suspend fun addFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // Only MyPlayableStream can be turned into a StreamEntity; any other subtype throws
        // IllegalArgumentException. feedOrder is not set, so the entity keeps StreamEntity's
        // default for it.
        when (myGenericDataItemGrid) {
            is MyPlayableStream -> {
                val streamEntity = StreamEntity(
                    id = myGenericDataItemGrid.id,
                    mediaSourceId = myGenericDataItemGrid.mediaSourceId,
                    num = myGenericDataItemGrid.num.toInt(),
                    name = myGenericDataItemGrid.name,
                    stream_type = myGenericDataItemGrid.stream_type,
                    stream_id = myGenericDataItemGrid.streamId,
                    stream_icon = myGenericDataItemGrid.cover,
                    epg_channel_id = myGenericDataItemGrid.epg_channel_id,
                    added = myGenericDataItemGrid.added,
                    is_adult = myGenericDataItemGrid.isAdult,
                    category_id = myGenericDataItemGrid.categoryId,
                    custom_sid = myGenericDataItemGrid.custom_sid,
                    tv_archive = myGenericDataItemGrid.tv_archive,
                    direct_source = myGenericDataItemGrid.direct_source,
                    tv_archive_duration = myGenericDataItemGrid.tv_archive_duration,
                    isfavorite = myGenericDataItemGrid.isFavorite
                )
                myDao.upsertStream(streamEntity)
            }

            else -> {
                throw IllegalArgumentException("Unsupported type in addFavorite: ${myGenericDataItemGrid::class.simpleName}")
            }
        }
    }

    /**
     * Builds the same list as getStreamsByCategoryId with ChannelSort.Default, using the same
     * instant for both timestamp bounds.
     */
    override suspend fun getListItemsByCategory(mediaSourceId: Long, categoryId: Long): List<MyGenericDataItemGrid> {
        val now = Clock.System.now().epochSeconds
        val timestampStart = now
        val timestampEnd = now
        val streamsWithProgrammeByCategory = streamWithProgrammeDao.getStreamsWithProgrammeByCategory(
            mediaSourceId,
            categoryId,
            timestampStart,
            timestampEnd
        )

        return streamsWithProgrammeByCategory.mapIndexed { index, streamWithProgrammeEntity ->
            streamWithProgrammeEntity.streamWithProgrammeEntityToStreamWithProgramme(index)
        }
    }

    fun getStreamsWithProgrammesPagingDataFlow(
        mediaSourceId: Long,
        categoryId: Long,
        currentTimestamp: Long,
        channelSort: ChannelSort,
        textToSearch: String?,
        initialKey: Int? = null,
        pageSize: Int,
        prefetchDistance: Int = 2,
        initialPageCount: Int = 1,
        enablePlaceholders: Boolean = false
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        // The sort is captured when the flow is built, and the factory lambda runs it through the
        // when each time a new paging source is needed. Changing the sort therefore needs a new
        // flow. anchorIndexOf reads indexRow from each row, and initialKey is passed as the start
        // index.
        return pagedIndexedFlow<StreamWithCurrentProgramme, MyGenericDataItemGrid>(
            startIndex = initialKey,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            {
                // Every sort uses the same filters (media source, category, grid search text,
                // timestamp) and differs only in ordering, so results differ only in order across
                // sorts.
                when (channelSort) {
                    ChannelSort.Default -> {
                        myDao.pagingSourceWithCurrentProgrammeSortDefault(
                            mediaSourceId = mediaSourceId,
                            categoryId = categoryId,
                            textToSearchGrid = textToSearch,
                            currentTimestamp = currentTimestamp
                        )
                    }

                    ChannelSort.NameAsc -> {
                        myDao.pagingSourceWithCurrentProgrammeSortAsc(
                            mediaSourceId = mediaSourceId,
                            categoryId = categoryId,
                            textToSearchGrid = textToSearch,
                            currentTimestamp = currentTimestamp
                        )
                    }

                    ChannelSort.NameDesc -> {
                        myDao.pagingSourceWithCurrentProgrammeSortDesc(
                            mediaSourceId = mediaSourceId,
                            categoryId = categoryId,
                            textToSearchGrid = textToSearch,
                            currentTimestamp = currentTimestamp
                        )
                    }

                    ChannelSort.MostPlayed -> {
                        myDao.pagingSourceWithCurrentProgrammeSortMostPlayed(
                            mediaSourceId = mediaSourceId,
                            categoryId = categoryId,
                            textToSearchGrid = textToSearch,
                            currentTimestamp = currentTimestamp
                        )
                    }

                    ChannelSort.LastPlayed -> {
                        myDao.pagingSourceWithCurrentProgrammeSortLastPlayed(
                            mediaSourceId = mediaSourceId,
                            categoryId = categoryId,
                            textToSearchGrid = textToSearch,
                            currentTimestamp = currentTimestamp
                        )
                    }
                }
            },
            transform = { it.toStreamWithProgramme() },
            prefetchMultiplier = prefetchDistance,
            initialLoadMultiplier = initialPageCount,
        )
    }

    /**
     * Recherche Live TV sur tout le compte ; [categoryId] non nul limite la
     * recherche à cette catégorie.
     */
    fun searchStreamsAccountWide(
        mediaSourceId: Long,
        textToSearch: String,
        currentTimestamp: Long,
        pageSize: Int,
        excludeAdult: Boolean,
        categoryId: Long?,
    ): Flow<PagingData<MyGenericDataItemGrid>> =
        pagedIndexedFlow<StreamWithCurrentProgramme, MyGenericDataItemGrid>(
            startIndex = null,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            {
                // With a null category the search covers every category of the media source;
                // otherwise it is limited to that one. excludeAdult is passed to both queries.
                if (categoryId == null) {
                    myDao.pagingSourceSearchAccountWide(
                        mediaSourceId = mediaSourceId,
                        textToSearch = textToSearch,
                        currentTimestamp = currentTimestamp,
                        excludeAdult = excludeAdult,
                    )
                } else {
                    myDao.pagingSourceSearchAccountWideInCategory(
                        mediaSourceId = mediaSourceId,
                        categoryId = categoryId,
                        textToSearch = textToSearch,
                        currentTimestamp = currentTimestamp,
                        excludeAdult = excludeAdult,
                    )
                }
            },
            transform = { it.toStreamWithProgramme() },
        )

    fun getRecentlyPlayedStreamsWithProgrammesPagingDataFlow(
        mediaSourceId: Long,
        currentTimestamp: Long,
        textToSearch: String?,
        initialKey: Int? = null,
        pageSize: Int,
        excludeAdult: Boolean,
        prefetchDistance: Int = 2,
        initialPageCount: Int = 1,
        enablePlaceholders: Boolean = false
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        // Not limited to any category. The history query applies excludeAdult and the optional
        // grid search text, and items are anchored by indexRow like the category flows.
        return pagedIndexedFlow<StreamWithCurrentProgramme, MyGenericDataItemGrid>(
            startIndex = initialKey,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            {
                myDao.pagingSourceWithCurrentProgrammeRecentlyPlayed(
                    mediaSourceId = mediaSourceId,
                    textToSearchGrid = textToSearch,
                    currentTimestamp = currentTimestamp,
                    excludeAdult = excludeAdult
                )
            },
            transform = { it.toStreamWithProgramme() },
            prefetchMultiplier = prefetchDistance,
            initialLoadMultiplier = initialPageCount,
        )
    }


    suspend fun getRecentlyPlayedStreams(
        mediaSourceId: Long,
        textToSearchGrid: String?,
        excludeAdult: Boolean
    ): List<StreamWithProgramme> {
        // The current time is taken once per call, so the returned list is a snapshot of
        // programmes at that moment and does not change afterwards.
        val now = Clock.System.now().epochSeconds
        val streamsWithProgrammeRecentlyPlayed =
            myDao.getStreamsWithProgrammeRecentlyPlayed(
                mediaSourceId = mediaSourceId,
                textToSearchGrid = textToSearchGrid,
                currentTimestamp = now,
                excludeAdult = excludeAdult
            )
        return streamsWithProgrammeRecentlyPlayed.map { it.toStreamWithProgramme() }
    }

    /**
     * DIFF_PAGE_SIZE sets how many stored rows each diff read loads at once, so it bounds the
     * memory used by each page.
     */
    private companion object {
        // Taille des lots de suppression des lignes obsolètes
        const val STALE_DELETE_BATCH_SIZE = 900

        // Taille de page de lecture des lignes existantes pour le diff
        const val DIFF_PAGE_SIZE = 20_000
    }
}
