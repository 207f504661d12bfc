package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.manager.isAllowedToExecute
import com.norleren.app.models.manager.syncGateLog
import com.norleren.app.sync.ActiveSync
import com.norleren.app.sync.FinishedTypeRegistry
import com.norleren.app.sync.SyncTrigger
import com.norleren.app.utils.MemoryInfo
import com.norleren.app.utils.getMemoryInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class ManagerRepository(
    val log: Logger,
    private val memoryInfo: MemoryInfo,
    private val finishedTypes: FinishedTypeRegistry,
) {

    private val stateByType: Map<ContentType, MutableStateFlow<ManagerState>> =
        ContentType.entries.associateWith { MutableStateFlow<ManagerState>(ManagerState.Inactive()) }
    private var combinedJob: Job? = null
    private var partialActionJob: Job? = null
    private val _activeSync = MutableStateFlow<ActiveSync?>(null)
    private var _activeCredentialType: CredentialType.Xtream? = null
    private val _activeAccountId = MutableStateFlow<Long?>(null)

    /**
     * Runs the download jobs of an Xtream source for every selected ContentType that is not already finished
     * for this account (or for all of them when [force] is set).
     */
    suspend fun executeXtreamJobs(
        credentialType: CredentialType.Xtream,
        force: Boolean,
        trigger: SyncTrigger,
    ) {
        // Only automatic syncs are gated by the refresh interval; forced syncs always run.
        val proceed = force || isAllowedToExecute(credentialType.lastRefresh, credentialType.refreshIntervalHours)
        log.d(
            syncGateLog(
                "Xtream",
                credentialType.mediaSourceId,
                credentialType.lastRefresh,
                credentialType.refreshIntervalHours,
                force,
                proceed,
            )
        )
        // A rejected run returns before the active credential, account or any state is changed.
        if (!proceed) return

        _activeCredentialType = credentialType
        _activeAccountId.value = credentialType.mediaSourceId

        val allTypes = credentialType.listContentType
        // Unless forced, skip the types whose state is Finished and that are already finished for this account.
        val listNoFinished = allTypes.filter { type ->
            if (!force && stateByType[type]?.value is ManagerState.Finished) {
                // A Finished type is still downloaded again when the registry has no record of it
                // for this mediaSourceId.
                !finishedTypes.isFinishedFor(type, credentialType.mediaSourceId)
            } else {
                true
            }
        }

        // Reset the types about to be downloaded and the general state before starting.
        listNoFinished.forEach { stateByType[it]?.value = ManagerState.Inactive() }
        switchStateGeneral(ManagerState.Inactive())

        // Mark the sync as active before the workers start.
        _activeSync.value = ActiveSync(credentialType.mediaSourceId, trigger, credentialType.accountName)
        // Gets all selected types, including the ones skipped above.
        startObserveCombinedState(allTypes)
        var cancelled = false
        try {
            log.d("MemoryInfo: ${getMemoryInfo()} so isLowMemory ? --> ${memoryInfo.isLowMemory()}")
            // Waits for every async worker; the first failure cancels the remaining ones and is
            // rethrown from here.
            coroutineScope {
                // On low memory the types are downloaded one after another, otherwise all in parallel.
                log.d("Downloading content types: ${listNoFinished.map { it.name }} (selected: ${allTypes.map { it.name }})")
                if (memoryInfo.isLowMemory()) {
                    // run EPG last
                    val ordered = listNoFinished.filterNot { it == ContentType.CHOICE_EPG } + listNoFinished.filter { it == ContentType.CHOICE_EPG }
                    // Sequential, so an exception in one type stops the types after it.
                    ordered.forEach { downloadByContentType(credentialType, it) }
                } else {
                    listNoFinished.map { contentType ->
                        async { downloadByContentType(credentialType, contentType) }
                    }.awaitAll()
                }
            }
            log.d("All insertions processed")
            // Reached only when every type completed without throwing.
            markRefreshedIfNoError(credentialType)
        } catch (e: CancellationException) {
            cancelled = true
            throw e
        } catch (t: Throwable) {
            handleThrowable(t)
        } finally {
            if (cancelled) {
                // on cancellation: stop the observers and reset the states that did not reach a terminal state
                combinedJob?.cancel()
                partialActionJob?.cancel()
                resetNonTerminalStates(allTypes)
                switchStateGeneral(ManagerState.Inactive())
            } else {
                finalizeGeneralState(allTypes)
            }
            // Cleared on every exit path, including cancellation and handled errors.
            _activeSync.value = null
        }
    }

}
