package com.norleren.app.repository

import com.norleren.app.room.mediasource.MediaSourceDao
import com.norleren.app.room.mediasource.MediaSourceEntity

class MediaSourceRepository(private val dao: MediaSourceDao) {

    // INSERT
    suspend fun register(credentialType: String, sourceId: Long): Long {
        // Every registration passes 0 as the id, so only credentialType and sourceId differ
        // between calls.
        return dao.insert(
            MediaSourceEntity(
                0L,
                credentialType,
                sourceId
            )
        )
    }

    // DELETE
    suspend fun unregister(globalId: Long) {
        dao.deleteById(globalId)
    }

    // READ ONE
    suspend fun findSourceInfo(globalId: Long): MediaSourceEntity? {
        return dao.findById(globalId)
    }

}
