package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ManagerRepository(
    private val credentialRepository: CredentialRepository,
) {

    private val log = Logging.of("norleren.repository.manager")

    /**
     * One flow per content type, all created up front and starting Idle, so every lookup finds an
     * entry.
     */
    private val stateByType: Map<ContentType, MutableStateFlow<ManagerState>> =
        ContentType.entries.associateWith { MutableStateFlow<ManagerState>(ManagerState.Idle) }

    private val writerMutex = Mutex()

    /**
     * Stores the current time as the credential's last refresh, unless any of its content types
     * is in an error state. Acquires writerMutex itself.
     */
    @OptIn(ExperimentalTime::class)
    private suspend fun markRefreshedIfNoError(credential: CredentialType) {
        // A credential with an empty content type list finds no error, so its refresh time is
        // still stored.
        val anyError = credential.listContentType.any { contentType ->
            stateByType[contentType]?.value is ManagerState.Exception
        }
        if (anyError) {
            log.w(
                "Skipping lastRefresh update for mediaSourceId=${credential.mediaSourceId}: " +
                    "a content type errored"
            )
            return
        }
        writerMutex.withLock {
            // Whole seconds since the Unix epoch; the fraction of a second is dropped.
            val nowSeconds = Clock.System.now().epochSeconds
            credentialRepository.updateLastRefresh(
                credential = credential,
                epochSeconds = nowSeconds,
            )
        }
    }
}
