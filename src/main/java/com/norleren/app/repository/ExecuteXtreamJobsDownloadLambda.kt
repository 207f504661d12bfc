package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withPermit

/**
 * Coroutine body that downloads one [ContentType] of an Xtream credential while holding a
 * permit of the repository's shared semaphore.
 */
internal class ExecuteXtreamJobsDownloadLambda(
    private val repository: ManagerRepository,
    private val credentialType: CredentialType.Xtream,
    private val contentType: ContentType,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The permit caps concurrent downloads on the repository's shared semaphore and is
        // released whether the download returns, throws or is cancelled.
        repository.semaphore.withPermit {
            repository.downloadByContentType(credentialType, contentType)
        }
    }
}
