/*
 * Keeps M3U credentials in a Room table through M3USourceDao and pairs each row with an entry in
 * the shared media source registry owned by mediaSourceRepository. Callers address a source by its
 * registry id (mediaSourceId). The update and remove methods first resolve that id with
 * findSourceInfo to the local sourceId, check that the entry's type is "M3U", and then call the
 * DAO. Insert works the other way round: it writes the row first, then registers it, and deletes
 * the row again if registration fails. Reads convert DAO results with toCredentialType, and the
 * Flow variants convert every emission.
 */
package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.credential.m3u.M3USourceDao
import com.norleren.app.room.credential.m3u.M3USourceEntity
import com.norleren.app.room.credential.m3u.toCredentialType
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class M3USourceRepository(
    private val myDao: M3USourceDao,
    private val mediaSourceRepository: MediaSourceRepository,
) : SourceRepository<CredentialType.M3U> {
    /**
     * Used only to log a failed rollback inside insert.
     */
    private val log = Logger.withTag("M3USourceRepository")

    companion object {
        // Builds an unsaved credential with -1 ids, a random seed color, no timestamps and a
        // 24-hour interval. When it is passed to insert, the -1 sourceId becomes 0 and
        // dateCreation is set to the current epoch milliseconds.
        @JvmStatic
        fun createTemp(
            accountName: String,
            url: String,
            epgUrl: String?,
        ) = CredentialType.M3U(
            mediaSourceId = -1,
            sourceId = -1,
            accountName = accountName,
            isDefault = false,
            seedColor = SeedColor.entries.random().color.value,
            lastRefresh = null,
            dateCreation = null,
            listContentType = listOf(ContentType.CHOICE_PLAYLIST),
            url = url,
            epgUrl = epgUrl,
            refreshIntervalHours = 24,
        )
    }

    override suspend fun getAll(): List<CredentialType.M3U> {
        return myDao.getAllWithGlobalId().map { it.toCredentialType() }
    }

    override fun getAllWithFlow(): Flow<List<CredentialType.M3U>> {
        return myDao.getAllWithGlobalIdFlow().map { list -> list.map { it.toCredentialType() } }
    }

    /**
     * Returns null when no row matches the registry id.
     */
    override suspend fun getById(mediaSourceId: Long): CredentialType.M3U? {
        return myDao.findWithGlobalIdByGlobalId(mediaSourceId)?.toCredentialType()
    }

    override fun getDefaultWithFlow(): Flow<CredentialType.M3U?> {
        return myDao.getDefaultWithGlobalIdFlow().map { it?.toCredentialType() }
    }

    /**
     * Inserts the entity in two steps (INSERT sourceEntity, register
     * globalId). On `register` failure, roll back INSERT of the sourceEntity to
     * avoid an orphan (the SourceEntity would remain without canonical
     * globalId), then rethrow the original error.
     */
    suspend fun insert(credential: CredentialType.M3U): CredentialType.M3U {
        // A sourceId of zero or below, such as the -1 from createTemp, becomes id 0 so the
        // DAO assigns a new row id; a positive id is kept as given.
        val entity = M3USourceEntity(
            id = if (credential.sourceId <= 0) 0 else credential.sourceId,
            accountName = credential.accountName,
            isDefault = credential.isDefault,
            seedColor = credential.seedColor.toLong(),
            lastRefresh = credential.lastRefresh,
            dateCreation = credential.dateCreation ?: Clock.System.now().toEpochMilliseconds(),
            listContentType = credential.listContentType,
            url = credential.url,
            epgUrl = credential.epgUrl,
            refreshIntervalHours = credential.refreshIntervalHours,
        )
        // The row id returned here is used for registration, for rollback and for the read-back.
        val sourceId = myDao.insert(entity)
        try {
            // The "M3U" key is the same string that removeById and the update methods compare
            // credentialType against.
            mediaSourceRepository.register("M3U", sourceId)
        } catch (registerError: Throwable) {
            try {
                myDao.deleteById(sourceId)
            } catch (rollbackError: Throwable) {
                // A failed rollback must not replace the original error;
                // both are only logged here.
                log.e(
                    "Rollback failed after registry error: " +
                        "sourceId=$sourceId, " +
                        "original=${registerError.let { "${it::class.simpleName}:${it.message}" }}, " +
                        "rollback=${rollbackError.let { "${it::class.simpleName}:${it.message}" }}",
                )
            }
            // The registration error is rethrown, so the caller sees it rather than any rollback
            // error.
            throw registerError
        }
        // The row is read back only after registration, so the returned credential carries its
        // registry id. A missing row throws IllegalStateException.
        val inserted = myDao.findWithGlobalIdBySourceId(sourceId)
            ?: error("M3USource just inserted (sourceId=$sourceId) could not be read back with its globalId")
        return inserted.toCredentialType()
    }

    /**
     * An unknown id returns silently, while an entry of another type throws
     * IllegalArgumentException. The row is deleted before the registry entry, so if deleteById
     * throws, the registry entry is left in place.
     */
    override suspend fun removeById(mediaSourceId: Long) {
        // Resolve the globalId: the DAO operates on sourceId,
        // so we keep the translation here in the repo.
        val entity = mediaSourceRepository.findSourceInfo(mediaSourceId) ?: return
        require(entity.credentialType == "M3U") {
            "removeById called on M3USourceRepository with non-M3U globalId=$mediaSourceId " +
                "(actual type=${entity.credentialType})"
        }
        myDao.deleteById(entity.sourceId)
        // Cascade: remove the entry from the media source registry.
        mediaSourceRepository.unregister(mediaSourceId)
    }

    /**
     * Unlike removeById, an unknown id throws IllegalStateException here instead of being ignored.
     */
    suspend fun updateDefault(mediaSourceId: Long) {
        val entity = mediaSourceRepository.findSourceInfo(mediaSourceId)
            ?: error("updateDefault called with unknown globalId=$mediaSourceId")
        require(entity.credentialType == "M3U") {
            "updateDefault called on M3USourceRepository with non-M3U globalId=$mediaSourceId " +
                "(actual type=${entity.credentialType})"
        }
        myDao.updateDefault(entity.sourceId)
    }

    /**
     * Works on the M3U table directly, with no registry lookup.
     */
    suspend fun clearAllDefaults() {
        myDao.clearAllDefaults()
    }

    /** Updates the `lastRefresh` timestamp of an M3U source. */
    suspend fun updateLastRefresh(
        mediaSourceId: Long,
        lastRefreshSeconds: Long,
    ) {
        // An unknown id is ignored silently, and the timestamp is passed to the DAO unchanged.
        val entity = mediaSourceRepository.findSourceInfo(mediaSourceId) ?: return
        require(entity.credentialType == "M3U") {
            "updateLastRefresh called on M3USourceRepository with non-M3U globalId=$mediaSourceId " +
                "(actual type=${entity.credentialType})"
        }
        myDao.updateLastRefresh(entity.sourceId, lastRefreshSeconds)
    }

    /**
     * Nothing here checks the range of intervalHours, so any Int, including 0 or a negative value,
     * reaches the DAO.
     */
    suspend fun updateRefreshInterval(
        mediaSourceId: Long,
        intervalHours: Int,
    ) {
        val entity = mediaSourceRepository.findSourceInfo(mediaSourceId) ?: return
        require(entity.credentialType == "M3U") {
            "updateRefreshInterval called on M3USourceRepository with non-M3U globalId=$mediaSourceId " +
                "(actual type=${entity.credentialType})"
        }
        myDao.updateRefreshInterval(entity.sourceId, intervalHours)
    }

}
