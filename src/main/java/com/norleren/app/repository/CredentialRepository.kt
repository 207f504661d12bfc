/*
 * Presents the Xtream and M3U source repositories as one credential store: reads and flows merge
 * their results, and writes dispatch on the credential's subtype to the repository that owns it.
 * The reactive reads are built with combine, so they emit nothing until every source flow has
 * emitted at least once. Default handling spans both repositories: removing the default picks a
 * successor, and setting a default first clears the flag in both.
 */
package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class CredentialRepository(
    private val xtreamRepo: XtreamSourceRepository,
    private val m3uRepo: M3USourceRepository,
) {
    private val allSourceRepos: List<SourceRepository<out CredentialType>> = listOf(xtreamRepo, m3uRepo)

    suspend fun getAllCredentials(): List<CredentialType> =
        allSourceRepos.flatMap { repo -> repo.getAll() }

    fun getAllCredentialsFlow(): Flow<List<CredentialType>> =
        combine(allSourceRepos.map { it.getAllWithFlow() }) { lists -> lists.flatMap { it } }

    suspend fun getById(mediaSourceId: Long): CredentialType? =
        allSourceRepos.firstNotNullOfOrNull { it.getById(mediaSourceId) }

    /** The credential with this id, as the source tables change; null once it is deleted. */
    fun getByIdFlow(mediaSourceId: Long): Flow<CredentialType?> =
        getAllCredentialsFlow().map { all -> all.firstOrNull { it.mediaSourceId == mediaSourceId } }

    fun getDefaultCredentialFlow(): Flow<CredentialType?> =
        combine(allSourceRepos.map { it.getDefaultWithFlow() }) { defaults ->
            defaults.firstOrNull { it != null }
        }

    suspend fun insert(credential: CredentialType): CredentialType {
        return when (credential) {
            is CredentialType.Xtream -> xtreamRepo.insert(credential)
            is CredentialType.M3U -> m3uRepo.insert(credential)
        }
    }

    suspend fun removeCredential(credential: CredentialType) {
        // Captured before deletion, since the credential passed in may be the only record of it
        // having been the default.
        val wasDefault = credential.isDefault
        when (credential) {
            is CredentialType.Xtream -> xtreamRepo.removeById(credential.mediaSourceId)
            is CredentialType.M3U -> m3uRepo.removeById(credential.mediaSourceId)
        }
        // When the default was removed, the oldest remaining credential becomes the new default.
        if (wasDefault) {
            val remaining = getAllCredentials()
            // The earliest dateCreation wins: with dates 200, 100 and null, the one dated 100 is
            // chosen; if no credential has a date, the first in merged order is used.
            val replacement = remaining
                .filter { it.dateCreation != null }
                .minByOrNull { it.dateCreation!! }
                ?: remaining.firstOrNull()
            if (replacement != null) updateDefault(replacement)
        }
    }

    suspend fun updateDefault(credential: CredentialType) {
        // Both sources are cleared before setting the new one, so at most one credential across
        // the two sources keeps the default flag.
        xtreamRepo.clearAllDefaults()
        m3uRepo.clearAllDefaults()
        when (credential) {
            is CredentialType.Xtream -> xtreamRepo.updateDefault(credential.mediaSourceId)
            is CredentialType.M3U -> m3uRepo.updateDefault(credential.mediaSourceId)
        }
    }

    suspend fun updateLastRefresh(credential: CredentialType, lastRefreshSeconds: Long) {
        when (credential) {
            is CredentialType.Xtream -> xtreamRepo.updateLastRefresh(credential.mediaSourceId, lastRefreshSeconds)
            is CredentialType.M3U -> m3uRepo.updateLastRefresh(credential.mediaSourceId, lastRefreshSeconds)
        }
    }

    suspend fun updateRefreshInterval(credential: CredentialType, intervalHours: Int) {
        when (credential) {
            is CredentialType.Xtream -> xtreamRepo.updateRefreshInterval(credential.mediaSourceId, intervalHours)
            is CredentialType.M3U -> m3uRepo.updateRefreshInterval(credential.mediaSourceId, intervalHours)
        }
    }
}
