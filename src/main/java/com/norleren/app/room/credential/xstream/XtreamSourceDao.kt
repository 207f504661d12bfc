package com.norleren.app.room.credential.xstream

import kotlinx.coroutines.flow.Flow

/**
 * Xtream sources. Reads return each row with its media_source id (globalId); writes address the
 * local row key (mediaSourceId of xtream_source, called sourceId by the repository).
 */
interface XtreamSourceDao {
    suspend fun insertXtreamSource(entity: XtreamSourceEntity): Long

    suspend fun getAllWithGlobalId(): List<XtreamSourceWithGlobalId>

    fun getAllWithGlobalIdFlow(): Flow<List<XtreamSourceWithGlobalId>>

    fun getDefaultWithGlobalIdFlow(): Flow<List<XtreamSourceWithGlobalId>>

    suspend fun findWithGlobalIdByGlobalId(globalId: Long): XtreamSourceWithGlobalId?

    suspend fun findWithGlobalIdBySourceId(sourceId: Long): XtreamSourceWithGlobalId?

    suspend fun updateXtreamSourceDefault(mediaSourceId: Int)

    suspend fun clearAllDefaults()

    suspend fun updateLastRefresh(localId: Long, ts: Long)

    suspend fun updateRefreshInterval(localId: Long, hours: Int)

    suspend fun deleteXtreamSource(mediaSourceId: Int)

    suspend fun deleteAll()
}
