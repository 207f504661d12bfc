/*
 * Keeps a local store of playlist streams for each media source in step with a provider's list,
 * and serves those rows to the UI as paged, sorted or searched grids. A sync runs in order:
 * diffProviderItems compares incoming TvStreamResponse items with stored rows and returns writes,
 * repositions and unchanged keys. Those ProviderWrite and ProviderReposition values are the inputs
 * of addProviderItemsChunk and repositionProviderItems. finalizeProviderSync comes last, deleting
 * rows whose keys are absent and storing per-category counts. The private toPlaylistEntity mapper
 * is shared by the diff and the write step, so both hash and store the same entity shape.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.generic.enumdir.ChannelSort
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.repository.paging.pagedIndexedFlow
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.room.generic.ItemGridRepositoryInterface
import com.norleren.app.room.generic.MyDao
import com.norleren.app.room.playlist.PlaylistDao
import com.norleren.app.room.playlist.PlaylistEntity
import com.norleren.app.room.playlist.PlaylistEntityWithIndex
import com.norleren.app.room.playlist.toMyStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.serializer

/**
 * Implements the provider-sync and item-grid contracts over a PlaylistDao;
 * updateManualItemCountForCategory is supplied by the caller and is invoked only from
 * finalizeProviderSync.
 */
class PlaylistRepository(
    override val myDao: PlaylistDao,
    private val updateManualItemCountForCategory: suspend (mediaSourceId: Long, categoryId: Long, contentType: Int, count: Int) -> Unit,
) : GlobalRepository<PlaylistEntity, PlaylistDao>(),
    ProviderSyncRepository, ItemGridRepositoryInterface {

    private val log: Logger = Logger.withTag("PlaylistRepository")

    /**
     * Persists the playlist card zoom under CacheKey.ZOOM_FACTOR_PLAYLIST as a serialized Float,
     * falling back to 1.0f when nothing is stored.
     */
    private val playlistCardZoomProperty = DataStorePropertyDelegateForFlow(
        Float.serializer(),
        CacheKey.ZOOM_FACTOR_PLAYLIST,
        1.0f
    )

    /**
     * updatePlaylistCardZoom writes through the same delegate that backs this flow, so it returns
     * nothing and callers observe the zoom only here.
     */
    val playlistCardZoom: StateFlow<Float> = playlistCardZoomProperty.flow

    fun updatePlaylistCardZoom(factor: Float) {
        playlistCardZoomProperty.update(factor)
    }

    // Differential sync keyed by (streamId, categoryId).
    override suspend fun diffProviderItems(
        mediaSourceId: Long,
        items: List<GenericDataResponse>
    ): ProviderDelta {
        // 1) Build a compact snapshot of what is currently stored, keyed by (streamId, categoryId)
        //    with a value-hash of the mutable fields. Rows are read in pages after the last seen id.
        val pageSize = 20_000
        // If two stored rows share a key, the one read later replaces the earlier one in this map,
        // so only one of them can be matched or repositioned, and existing.size counts it once.
        val existing = HashMap<ProviderKey, StoredRow>()
        var afterId = 0L
        while (true) {
            val page = myDao.getProviderRowsPage(mediaSourceId, afterId, pageSize)
            if (page.isEmpty()) break
            for (p in page) {
                existing[ProviderKey(p.stream_id, p.category_id)] =
                    StoredRow(
                        // id, num and feedOrder are cleared so the hash matches a freshly mapped
                        // entity when unchanged.
                        hash = p.copy(id = 0L, num = null, feedOrder = 0.0).hashCode(),
                        feedOrder = p.feedOrder,
                        rowId = p.id
                    )
            }
            // Moving afterId to the last row's id assumes pages arrive in ascending id order, and
            // a short page ends the loop without an extra query; e.g. 45,000 rows with pageSize
            // 20,000 give pages of 20,000, 20,000 and 5,000.
            afterId = page.last().id
            if (page.size < pageSize) break
        }

        // 2) Map every incoming item once, keyed, and hash its mutable fields. Non-TvStream items
        //    are skipped.
        val fresh = LinkedHashMap<ProviderKey, Pair<GenericDataResponse, Int>>() // key -> (item, hash)
        // LinkedHashMap keeps a key at the position where it was first inserted, so a duplicate
        // replaces the item and hash but keeps the first occurrence's place; e.g. items A1, B, A2
        // yield entries [A→A2, B].
        for (item in items) {
            val stream = item as? TvStreamResponse ?: continue
            val entity = stream.toPlaylistEntity(mediaSourceId)
            val key = ProviderKey(entity.stream_id, entity.category_id)
            val hash = entity.copy(id = 0L, num = null, feedOrder = 0.0).hashCode()
            fresh[key] = stream to hash // last duplicate wins
        }

        val freshEntries = fresh.entries.toList()
        // unchanged and storedOrders run parallel to freshEntries, so index i describes the i-th
        // incoming entry. An entry is unchanged only when its key is stored and both cleared
        // copies hash equally; new or changed entries leave storedOrders at 0.0.
        val unchanged = BooleanArray(freshEntries.size)
        val storedOrders = DoubleArray(freshEntries.size)
        for ((index, entry) in freshEntries.withIndex()) {
            val old = existing[entry.key]
            if (old != null && old.hash == entry.value.second) {
                unchanged[index] = true
                storedOrders[index] = old.feedOrder
            }
        }
        // assignFeedOrders' result is read at the same indices: orders[i] is the feed order for
        // entry i, and keepsStoredSlot[i] is consulted only for unchanged entries.
        val assignedOrders = assignFeedOrders(unchanged, storedOrders)

        // 3) Classify.
        val playlistItemsToWrite = ArrayList<ProviderWrite>()
        val itemsToReposition = ArrayList<ProviderReposition>()
        val unchangedKeys = HashSet<ProviderKey>()
        for ((index, entry) in freshEntries.withIndex()) {
            // New or changed entries carry the full response and their assigned order; their keys
            // are not added to unchangedKeys but come back from addProviderItemsChunk instead.
            if (!unchanged[index]) {
                playlistItemsToWrite.add(
                    ProviderWrite(
                        item = entry.value.first,
                        feedOrder = assignedOrders.orders[index]
                    )
                )
                continue
            }
            // The row stays untouched, and only its key is recorded so that finalizeProviderSync
            // does not delete it as an orphan.
            if (assignedOrders.keepsStoredSlot[index]) {
                unchangedKeys.add(entry.key)
                continue
            }
            unchangedKeys.add(entry.key)
            // getValue cannot throw here because unchanged[index] is only true when existing held
            // this key; the reposition targets the stored rowId, so only feedOrder changes, not
            // the whole row.
            val old = existing.getValue(entry.key)
            itemsToReposition.add(
                ProviderReposition(
                    rowId = old.rowId,
                    feedOrder = assignedOrders.orders[index]
                )
            )
        }

        // The last value is the number of distinct stored keys, which is lower than the row count
        // whenever keys repeat.
        return ProviderDelta(
            playlistItemsToWrite,
            itemsToReposition,
            unchangedKeys,
            existing.size
        )
    }

    // Insert/replace this chunk's provider-managed upserts.
    override suspend fun addProviderItemsChunk(
        mediaSourceId: Long,
        items: List<ProviderWrite>
    ): Set<ProviderKey> {
        // Non-TvStream writes are dropped; each entity is remapped from its response, and its feed
        // order is replaced by the one chosen in diffProviderItems.
        val toWrite = items.mapNotNull { write ->
            (write.item as? TvStreamResponse)?.let { st ->
                st.toPlaylistEntity(mediaSourceId).copy(feedOrder = write.feedOrder)
            }
        }
        myDao.insertProviderItemsReplace(toWrite)
        // Keys come from the entities actually written. The set given to finalizeProviderSync
        // needs these plus the delta's unchangedKeys, or those rows are deleted as orphans.
        return toWrite.mapTo(HashSet()) { ProviderKey(it.stream_id, it.category_id) }
    }

    /**
     * Issues one DAO update per reposition, in chunk order; an empty chunk does nothing.
     */
    override suspend fun repositionProviderItems(chunk: List<ProviderReposition>) {
        for (item in chunk) {
            myDao.updateFeedOrder(item.rowId, item.feedOrder)
        }
    }

    // Once every chunk has been stored, drop rows the server no longer returns, then store
    // each category's item count.
    override suspend fun finalizeProviderSync(mediaSourceId: Long, contentType: ContentType, freshKeys: Set<ProviderKey>) {
        // Every row returned by getProviderItemKeys is kept only if its key is in freshKeys, so an
        // empty freshKeys deletes every one of them.
        val orphanIds = myDao.getProviderItemKeys(mediaSourceId)
            .asSequence()
            .filter { ProviderKey(it.itemId, it.categoryId) !in freshKeys }
            .map { it.id }
            .toList()
        // Deletes in batches of at most 900 ids per call; e.g. 2,000 orphans give calls of 900,
        // 900 and 200.
        for (chunk in orphanIds.chunked(900)) {
            myDao.deleteByIds(chunk)
        }
        // Recompute per-category sizes from the fresh set and persist them.
        val countsPerCategory = HashMap<Long, Int>()
        // Keys with a null categoryId are not counted; e.g. {(1,5),(2,5),(3,7),(4,null)} gives
        // category 5 → 2 and 7 → 1.
        for (key in freshKeys) {
            val categoryId = key.categoryId ?: continue
            countsPerCategory[categoryId] = (countsPerCategory[categoryId] ?: 0) + 1
        }
        // Only categories present in freshKeys get a call, so a category whose items all vanished
        // receives none; the content type passed is always CHOICE_PLAYLIST, whatever contentType
        // was given.
        for ((categoryId, count) in countsPerCategory) {
            updateManualItemCountForCategory(
                mediaSourceId, categoryId, ContentType.CHOICE_PLAYLIST.id, count
            )
        }
    }

    /**
     * contentType and textToSearch are not used, and a null textToSearchGrid is sent as an empty
     * string.
     */
    override suspend fun getCountItems(mediaSourceId: Long, contentType: ContentType, categoryId: Long?, textToSearch: String?, textToSearchGrid: String?): Int {
        // A missing categoryId is queried as category 0.
        return myDao.getCountByCategory(mediaSourceId, categoryId ?: 0L, textToSearchGrid ?: "")
    }

    override suspend fun deleteItemsByCategory(mediaSourceId: Long, categoryId: Long) {
        myDao.deleteByCategory(mediaSourceId, categoryId)
    }

    /**
     * The row is matched by media source, stream id and category, not by the grid item's row id.
     */
    override suspend fun deleteFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        myDao.deleteFavoriteById(
            mediaSourceId = myGenericDataItemGrid.mediaSourceId,
            streamId = myGenericDataItemGrid.streamId,
            categoryId = myGenericDataItemGrid.categoryId,
        )
    }

    override suspend fun addFavorite(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // A playable stream with no direct_source returns without error, and any other type
        // throws; the entity reuses the grid item's id, converts num with toInt() and marks the
        // row as a favorite.
        if (myGenericDataItemGrid is MyPlayableStream) {
            val direct_source = myGenericDataItemGrid.direct_source ?: return
            val favoritePlaylistEntity = PlaylistEntity(
                id = myGenericDataItemGrid.id,
                mediaSourceId = myGenericDataItemGrid.mediaSourceId,
                num = myGenericDataItemGrid.num.toInt(),
                name = myGenericDataItemGrid.name,
                stream_type = myGenericDataItemGrid.stream_type,
                stream_id = myGenericDataItemGrid.streamId,
                stream_icon = myGenericDataItemGrid.cover,
                category_id = myGenericDataItemGrid.categoryId,
                direct_source = direct_source,
                isfavorite = true
            )
            myDao.upsertPlaylist(
                favoritePlaylistEntity
            )
        } else {
            // Only playable streams can be stored as playlist favorites.
            throw IllegalArgumentException(
                "Unsupported type in addFavorite: ${myGenericDataItemGrid::class.simpleName}"
            )
        }
    }

    /**
     * Each item's index is its position in the DAO result, starting at 0.
     */
    override suspend fun getListItemsByCategory(mediaSourceId: Long, categoryId: Long): List<MyGenericDataItemGrid> {
        return myDao
            .selectByCategory(mediaSourceId = mediaSourceId, categoryId = categoryId)
            .mapIndexed { index, pe -> pe.toMyStream(index) }
    }

    /**
     * The sort is resolved inside sourceFactory, so every source built for this flow uses the same
     * query; a new sort or search needs a new flow. Each row is converted with its own indexRow,
     * which anchorIndexOf also reads.
     */
    fun getPagingDataFlow(
      mediaSourceId: Long,
      categoryId: Long,
      channelSort: ChannelSort,
      textToSearch: String?,
      startIndex: Int?,
      pageSize: Int,
      prefetchMultiplier: Int = 2,
      initialLoadMultiplier: Int = 1,
      enablePlaceholders: Boolean = false,
  ): Flow<PagingData<MyGenericDataItemGrid>> {
        return pagedIndexedFlow(
            startIndex = startIndex,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            sourceFactory = {
                when (channelSort) {

                    ChannelSort.Default -> myDao.pagingSourceSortDefault(
                      mediaSourceId = mediaSourceId,
                      categoryId = categoryId,
                      textToSearchGrid = textToSearch,
                    )
                    ChannelSort.NameAsc -> myDao.pagingSourceSortNameAsc(
                      mediaSourceId = mediaSourceId,
                      categoryId = categoryId,
                      textToSearchGrid = textToSearch,
                    )
                    ChannelSort.NameDesc -> myDao.pagingSourceSortNameDesc(
                      mediaSourceId = mediaSourceId,
                      categoryId = categoryId,
                      textToSearchGrid = textToSearch,
                    )
                    ChannelSort.MostPlayed -> myDao.pagingSourceSortMostPlayed(
                      mediaSourceId = mediaSourceId,
                      categoryId = categoryId,
                      textToSearchGrid = textToSearch,
                    )
                    ChannelSort.LastPlayed -> myDao.pagingSourceSortLastPlayed(
                      mediaSourceId = mediaSourceId,
                      categoryId = categoryId,
                      textToSearchGrid = textToSearch,
                    )
                }

            },
            transform = { it.playlist.toMyStream(indexRow = it.indexRow) },
            prefetchMultiplier = prefetchMultiplier,
            initialLoadMultiplier = initialLoadMultiplier,
        )
    }

    /**
     * Uses the same paging setup as getPagingDataFlow, but over the source's recently played
     * videos, with no category or sort choice, and the multipliers are required.
     */
    fun getRecentlyPlayedVideosPagingDataFlow(
        mediaSourceId: Long,
        textToSearchGrid: String?,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        return pagedIndexedFlow(
            startIndex = startIndex,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            sourceFactory = {
                myDao.pagingSourceVideosRecentlyPlayed(
                  mediaSourceId = mediaSourceId,
                  textToSearchGrid = textToSearchGrid,
                )
            },
            transform = { it.playlist.toMyStream(indexRow = it.indexRow) },
            prefetchMultiplier = prefetchMultiplier,
            initialLoadMultiplier = initialLoadMultiplier,
        )
    }

    /**
     * Mirrors getRecentlyPlayedVideosPagingDataFlow but queries recently played streams.
     */
    fun getRecentlyPlayedStreamsPagingDataFlow(
        mediaSourceId: Long,
        textToSearchGrid: String?,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        return pagedIndexedFlow(
            startIndex = startIndex,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            sourceFactory = {
                myDao.pagingSourceStreamsRecentlyPlayed(
                  mediaSourceId = mediaSourceId,
                  textToSearchGrid = textToSearchGrid,
                )
            },
            transform = { it.playlist.toMyStream(indexRow = it.indexRow) },
            prefetchMultiplier = prefetchMultiplier,
            initialLoadMultiplier = initialLoadMultiplier,
        )
    }

    /**
     * Starts with no anchor index and passes no multipliers, so pagedIndexedFlow's defaults apply;
     * a null categoryId searches the whole source instead of one category.
     */
    fun searchPlaylistStreams(
        mediaSourceId: Long,
        textToSearch: String,
        pageSize: Int,
        categoryId: Long?,
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        return pagedIndexedFlow(
            startIndex = null,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            sourceFactory = {
                if (categoryId == null) {
                    myDao.pagingSourceSearchStreams(
                        mediaSourceId = mediaSourceId,
                        textToSearch = textToSearch,
                    )
                } else {
                    myDao.pagingSourceSearchStreamsInCategory(
                        mediaSourceId = mediaSourceId,
                        categoryId = categoryId,
                        textToSearch = textToSearch,
                    )
                }
            },
            transform = { it.playlist.toMyStream(indexRow = it.indexRow) },
        )
    }

    /**
     * Branches like searchPlaylistStreams, but over the video search queries.
     */
    fun searchPlaylistVideos(
        mediaSourceId: Long,
        textToSearch: String,
        pageSize: Int,
        categoryId: Long?,
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        return pagedIndexedFlow(
            startIndex = null,
            pageSize = pageSize,
            anchorIndexOf = { it.indexRow },
            sourceFactory = {
                if (categoryId == null) {
                    myDao.pagingSourceSearchVideos(
                        mediaSourceId = mediaSourceId,
                        textToSearch = textToSearch,
                    )
                } else {
                    myDao.pagingSourceSearchVideosInCategory(
                        mediaSourceId = mediaSourceId,
                        categoryId = categoryId,
                        textToSearch = textToSearch,
                    )
                }
            },
            transform = { it.playlist.toMyStream(indexRow = it.indexRow) },
        )
    }

    /**
     * A missing stream_id becomes 0, a null or non-numeric category_id becomes null, and a missing
     * direct_source becomes an empty string; isfavorite is true only for exactly 1L. id and
     * feedOrder are not set here, which keeps the diff's cleared-copy hash comparable.
     */
    private fun TvStreamResponse.toPlaylistEntity(mediaSourceId: Long) : PlaylistEntity {
        val tvstream = this
        return PlaylistEntity(
            mediaSourceId = mediaSourceId,
            num = tvstream.num?.toInt(),
            name = tvstream.name,
            stream_type = tvstream.stream_type,
            stream_id = tvstream.stream_id?.toInt() ?: 0,
            stream_icon = tvstream.stream_icon,
            category_id = tvstream.category_id?.toLongOrNull(),
            direct_source = tvstream.direct_source ?: "",
            isfavorite = (tvstream.isfavorite == 1L)
        )
    }

}
