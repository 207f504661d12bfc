package com.norleren.app.room.credential.m3u

import kotlinx.coroutines.flow.Flow

/**
 * M3U playlist sources. Reads return each row with its media_source id (globalId); writes address
 * the local row key (sourceId).
 */
interface M3USourceDao {
    suspend fun insert(entity: M3USourceEntity): Long

    suspend fun findWithGlobalIdBySourceId(sourceId: Long): M3USourceWithGlobalId?

    suspend fun findWithGlobalIdByGlobalId(globalId: Long): M3USourceWithGlobalId?

    suspend fun getAllWithGlobalId(): List<M3USourceWithGlobalId>

    fun getAllWithGlobalIdFlow(): Flow<List<M3USourceWithGlobalId>>

    fun getDefaultWithGlobalIdFlow(): Flow<M3USourceWithGlobalId?>

    suspend fun updateDefault(id: Long)

    suspend fun clearAllDefaults()

    suspend fun updateLastRefresh(localId: Long, ts: Long)

    suspend fun updateRefreshInterval(localId: Long, hours: Int)

    suspend fun deleteById(id: Long)

    suspend fun deleteAll()
}
