/*
 * Shared contract for stored credentials of one CredentialType, keyed by media source id; removing
 * everything for a media source simply calls removeById.
 */
package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import kotlinx.coroutines.flow.Flow

interface SourceRepository<T : CredentialType> : RemovableByMediaSource {
    fun getAllWithFlow(): Flow<List<T>>

    fun getDefaultWithFlow(): Flow<T?>

    suspend fun getAll(): List<T>

    suspend fun getById(mediaSourceId: Long): T?

    suspend fun removeById(mediaSourceId: Long)

    override suspend fun removeAllByMediaSource(mediaSourceId: Long) = removeById(mediaSourceId)
}
