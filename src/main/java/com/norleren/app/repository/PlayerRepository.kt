/*
 * Tracks the item currently playing and records per-item playback statistics through
 * PlayedStatsDao. The playing item is held by a flow property delegate, read as a StateFlow and
 * replaced through updateItemPlaying. Statistics rows are addressed by media source id, content
 * type id and stream id. incrementPlay either bumps an existing row or inserts a first one,
 * updateStoppedAt records where playback stopped, and the read methods return one row or a live
 * map.
 */
package com.norleren.app.repository

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.stats.PlayedStats
import com.norleren.app.data.stats.WatchKey
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.room.stats.PlayedStatsDao
import com.norleren.app.room.stats.PlayedStatsEntity
import com.norleren.app.room.stats.mapPlayedStatsEntityToPlayedStats
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class PlayerRepository(private val playedStatsDao: PlayedStatsDao) {

    /**
     * Stores the playing item under CacheKey.ITEM_PLAYING, with a default MyStream() as the
     * fallback value.
     */
    val itemPlayingDelegate =
        DataStorePropertyDelegateForFlow<MyGenericDataItemGrid>(
            serializer = MyGenericDataItemGrid.serializer(),
            key = CacheKey.ITEM_PLAYING,
            fallbackValue = MyStream()
        )

    val itemPlaying: StateFlow<MyGenericDataItemGrid>
        get() = itemPlayingDelegate.flow

    fun updateItemPlaying(myGenericDataItemGrid: MyGenericDataItemGrid) {
        itemPlayingDelegate.update(myGenericDataItemGrid)
    }

    suspend fun incrementPlay(myGenericDataItemGrid: MyGenericDataItemGrid, bumpRecency: Boolean) {
        // If bumpRecency is false, nothing is written: neither the counter nor lastTimePlayed
        // changes.
        if (!bumpRecency) return
        // One epoch-seconds timestamp feeds both the counter update and any fallback insert, so
        // both paths store the same lastTimePlayed.
        val now = Clock.System.now().epochSeconds
        val updated = playedStatsDao.incrementCounter(
            mediaSourceId = myGenericDataItemGrid.mediaSourceId,
            contentType = myGenericDataItemGrid.contentType.id,
            itemId = myGenericDataItemGrid.streamId,
            lastTimePlayed = now,
        )
        // No existing row was updated, so insert a fresh stats row.
        if (updated == 0) {
            // Episode details come only from PlayableEpisode (its currentEpisode) or from
            // MyEpisode itself; any other item gets a null parentItemId and seasonNumber.
            val episode = when (myGenericDataItemGrid) {
                is PlayableEpisode -> myGenericDataItemGrid.currentEpisode
                is MyEpisode -> myGenericDataItemGrid
                else -> null
            }
            // A first play starts with counterPlayed 1 and stoppedAt 0, while durationMs and
            // completed keep the defaults PlayedStats declares.
            val playedStats = PlayedStats(
                mediaSourceId = myGenericDataItemGrid.mediaSourceId,
                contentType = myGenericDataItemGrid.contentType,
                itemId = myGenericDataItemGrid.streamId,
                counterPlayed = 1,
                lastTimePlayed = now,
                stoppedAt = 0L,
                parentItemId = episode?.parentId?.toInt(),
                seasonNumber = episode?.season,
            )
            // The domain object is copied field by field into the entity, with contentType stored
            // as its id.
            playedStatsDao.upsert(
                PlayedStatsEntity(
                    mediaSourceId = playedStats.mediaSourceId,
                    contentType = playedStats.contentType.id,
                    itemId = playedStats.itemId,
                    counterPlayed = playedStats.counterPlayed,
                    lastTimePlayed = playedStats.lastTimePlayed,
                    stoppedAt = playedStats.stoppedAt,
                    durationMs = playedStats.durationMs,
                    completed = playedStats.completed,
                    parentItemId = playedStats.parentItemId,
                    seasonNumber = playedStats.seasonNumber,
                )
            )
        }
    }

    suspend fun updateStoppedAt(
        myGenericDataItemGrid: MyGenericDataItemGrid,
        stoppedAt: Long,
        durationMs: Long,
        completed: Boolean
    ) {
        // This uses the same key triple as incrementPlay but makes no fallback insert when no row
        // matches.
        playedStatsDao.updateStoppedAt(
            mediaSourceId = myGenericDataItemGrid.mediaSourceId,
            contentType = myGenericDataItemGrid.contentType.id,
            itemId = myGenericDataItemGrid.streamId,
            stoppedAt = stoppedAt,
            durationMs = durationMs,
            completed = completed,
        )
    }

    /**
     * Returns null when the DAO finds no row for the key; otherwise the entity is mapped to
     * PlayedStats.
     */
    suspend fun getStatsForItem(myGenericDataItemGrid: MyGenericDataItemGrid): PlayedStats? {
        return playedStatsDao.getStatsForItem(
            myGenericDataItemGrid.mediaSourceId,
            myGenericDataItemGrid.contentType.id,
            myGenericDataItemGrid.streamId
        )?.mapPlayedStatsEntityToPlayedStats()
    }

    fun observeAllStatuses(): Flow<Map<WatchKey, PlayedStats>> {
        // Each list the DAO emits is rebuilt into a map, and if two entities share a WatchKey,
        // associate keeps the later one.
        return playedStatsDao.observeAll().map { list ->
            list.associate { entity ->
                WatchKey(
                    mediaSourceId = entity.mediaSourceId,
                    contentTypeId = entity.contentType,
                    itemId = entity.itemId,
                ) to entity.mapPlayedStatsEntityToPlayedStats()
            }
        }
    }

}
