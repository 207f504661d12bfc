package com.norleren.app.models.manager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.ManagerRepository
import com.norleren.app.repository.deleteAll
import com.norleren.app.repository.loadDataFromAPI
import com.norleren.app.sync.ActiveSync
import com.norleren.app.sync.BackgroundSyncScheduler
import com.norleren.app.sync.ManagerTaskHandle
import com.norleren.app.sync.ManagerTaskKind
import com.norleren.app.sync.SyncEngine
import com.norleren.app.sync.SyncTaskCoordinator
import com.norleren.app.sync.SyncTrigger
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class ManagerViewModel(
    private val repositoryManager: ManagerRepository,
    private val credentialRepository: CredentialRepository,
    private val backgroundSyncScheduler: BackgroundSyncScheduler,
    private val syncEngine: SyncEngine,
    private val coordinator: SyncTaskCoordinator,
) : ViewModel() {
    private val log = Logger.withTag("ManagerViewModel")

    /**
     * État général exposé tel quel par le repository.
     */
    val managerStateGeneral: StateFlow<ManagerState> = repositoryManager.managerStateGeneral
    val activeSync: StateFlow<ActiveSync?> = repositoryManager.activeSync

    /**
     * État de la session : id de la dernière task soumise par ce ViewModel
     * et outcome publié pour cette task.
     */
    private val _sessionTaskId = MutableStateFlow<Long?>(null)
    private val _sessionOutcome =
        MutableStateFlow<ManagerState?>(null)

    /**
     * Si un outcome de session est connu, il décide de l'erreur ; sinon la valeur live du repository.
     */
    val partialErrorActionable =
        combine(repositoryManager.partialErrorActionable, _sessionOutcome) { live, outcome ->
            if (outcome != null) outcome.isError else live
        }

    /**
     * État général vu par la session, calculé par [sessionGeneralState] à partir de l'état général,
     * de la task courante du coordinator, de l'id de task de la session et de son outcome.
     */
    val sessionGeneralState: Flow<ManagerState> = combine(
        repositoryManager.managerStateGeneral,
        coordinator.currentTask,
        _sessionTaskId,
        _sessionOutcome,
        ::sessionGeneralState
    )

    /**
     * These are resolved once, at construction. A content type that has no repository flow gets
     * its own standalone flow, which never changes from Inactive.
     */
    val managerStateStream = stateFlowFor(ContentType.CHOICE_CHANNEL)
    val managerStateVod = stateFlowFor(ContentType.CHOICE_VOD)
    val managerStateSerie = stateFlowFor(ContentType.CHOICE_SERIE)
    val managerStateEpg = stateFlowFor(ContentType.CHOICE_EPG)
    val managerStatePlaylist = stateFlowFor(ContentType.CHOICE_PLAYLIST)

    /**
     * Soumet une task **session-scoped** au coordinator et maintient le couple
     * (`_sessionTaskId`, `_sessionOutcome`).
     *
     * - efface `_sessionOutcome` (nouveau cycle de la session).
     * - `_sessionTaskId` reçoit l'id de la task dès le retour de `submit`.
     * - à la fin du work, si la task est toujours celle de la session, l'outcome
     *   est l'état général coercé.
     * - un `invokeOnCompletion` sur le job publie l'outcome si le work ne l'a pas fait :
     *   état général coercé sans cause, `Exception(cause)` sinon.
     *
     * La garde `_sessionTaskId == handle.task.id` évite qu'un ancien job
     * écrive un `_sessionOutcome` périmé.
     */
    private fun submitSessionTask(submit: (suspend () -> Unit) -> ManagerTaskHandle, work: suspend () -> Unit) {
        // Clearing the outcome makes partialErrorActionable fall back to the live repository value
        // until this task publishes its own outcome.
        _sessionOutcome.value = null

        // The work can start before submit returns, so it waits on this cell for its own task id
        // instead of reading `_sessionTaskId`.
        val handleIdCell = CompletableDeferred<Long>()

        // L'id du handle n'est connu qu'au retour de submit : le work l'attend
        // avant de commencer.
        val handle = submit {
            val myId = handleIdCell.await()
            work()
            // Publie l'outcome uniquement si cette task est toujours celle de la session.
            if (_sessionTaskId.value == myId) {
                _sessionOutcome.value =
                    coerceSessionOutcome(repositoryManager.managerStateGeneral.value)
            }
        }
        // The cell is completed before `_sessionTaskId` is set. A work that finishes in between
        // fails its id check and publishes nothing, and the completion handler below then supplies
        // the outcome.
        handleIdCell.complete(handle.task.id)
        _sessionTaskId.value = handle.task.id

        // If the job has already finished when this is registered, the handler runs at once, so
        // the outcome is still published.
        handle.job.invokeOnCompletion { cause ->
            if (_sessionTaskId.value != handle.task.id) return@invokeOnCompletion
            // The work already published an outcome, and it takes precedence over the one derived
            // from the job's end.
            if (_sessionOutcome.value != null) return@invokeOnCompletion

            // Le work n'a pas publié d'outcome : on le déduit de la fin du job.
            if (cause == null) {
                _sessionOutcome.value =
                    coerceSessionOutcome(repositoryManager.managerStateGeneral.value)
            } else {
                // Cancellation also arrives here as a non-null cause, so a task that is
                // interrupted or cancelled yields an Exception outcome.
                _sessionOutcome.value = ManagerState.Exception(cause)
            }
        }
    }

    /**
     * Retourne le [StateFlow] pour un [ContentType] donné sans jamais lever d'exception.
     * Retourne `null` si le repository lève une exception pour ce [ContentType].
     */
    private fun stateFlowOrNull(contentType: ContentType): StateFlow<ManagerState>? =
        runCatching { repositoryManager.getFlowForContentType(contentType) }.getOrNull()

    /**
     * Retourne le [StateFlow] pour un [ContentType] donné.
     * Si aucun flux n'est disponible, retourne un flux [ManagerState.Inactive] plutôt que de planter.
     */
    private fun stateFlowFor(contentType: ContentType): StateFlow<ManagerState> =
        stateFlowOrNull(contentType) ?: kotlinx.coroutines.flow.MutableStateFlow(
            ManagerState.Inactive()
        )

    /* --------------------- Contract Execution launching download & watch for the work --------------------- */

    fun launchDownloadForCredential(credentialType: CredentialType) {
        // The general state is reset synchronously, before the task is queued, so the screen
        // leaves the previous result right away.
        repositoryManager.switchStateGeneral(ManagerState.Inactive())

        log.d { "launchDownloadForCredential id=${credentialType.mediaSourceId}" }
        submitSessionTask(
            { work -> coordinator.submitManualSync(credentialType.mediaSourceId, credentialType.accountName, work) }
        ) {
            repositoryManager.loadDataFromAPI(
                appInForeground = false,
                credentialType = credentialType,
                trigger = SyncTrigger.MANUAL,
            )
        }
    }

    /* --------------------- Replace credential data sources -------------------------*/
    fun replaceCredential(previous: CredentialType, new: CredentialType) {
        repositoryManager.switchStateGeneral(ManagerState.Inactive())
        log.d { "replaceCredential: previous=${previous.mediaSourceId} → new=${new.mediaSourceId}" }

        // Soumission interruptive : supprime les données de l'ancien credential
        // puis charge celles du nouveau.
        submitSessionTask(
            { work ->
                coordinator.submitInterrupting(ManagerTaskKind.REPLACE, new.mediaSourceId, new.accountName, work)
            }
        ) {
            // The delete leaves the general state alone, so the state that the following load
            // writes is the only one reported for the replacement.
            repositoryManager.deleteAll(previous, updateGeneralState = false)
            repositoryManager.loadDataFromAPI(
                appInForeground = false,
                credentialType = new,
                trigger = SyncTrigger.MANUAL,
            )
        }
    }

    /**
     * Demande au [SyncEngine] un rafraîchissement immédiat du credential.
     */
    fun refreshNow(credentialType: CredentialType) {
        // This goes through the SyncEngine and not submitSessionTask, so the session id and
        // outcome are not affected.
        syncEngine.refreshNow(credentialType)
    }

    /**
     * Enregistre le nouvel intervalle de rafraîchissement du credential puis
     * replanifie la synchronisation en arrière-plan pour tous les credentials.
     */
    fun setRefreshInterval(credential: CredentialType, intervalHours: Int) {
        // The interval is stored before the reschedule reads the credentials, so the new value is
        // included in the schedule.
        viewModelScope.launch(ioDispatcherMultiplatform) {
            credentialRepository.updateRefreshInterval(credential, intervalHours)
            backgroundSyncScheduler.rescheduleFrom(credentialRepository.getAllCredentials())
        }
    }

    /**
     * Relance, dans une seule task du coordinator, le téléchargement des types de contenu
     * sélectionnés pour ce [CredentialType.Xtream] (tous si la sélection est vide) dont l'état
     * est en erreur. Les types sont traités séquentiellement ; une erreur sur l'un
     * n'interrompt pas les suivants.
     */
    fun retryFailedContentTypes(credentialType: CredentialType.Xtream) {
        val requested = credentialType.listContentType

        // An empty selection means every downloadable type. Targets keep the order of
        // listContentToDownload. For example, with requested = [CHOICE_VOD], only VOD is retried,
        // and only if its state is currently Exception.
        val targets = ContentType.listContentToDownload
            .filter { it in requested || requested.isEmpty() }
            .filter { stateFlowOrNull(it)?.value is ManagerState.Exception }

        // When nothing has failed, no task is submitted, so the current session id and outcome are
        // left untouched.
        if (targets.isEmpty()) {
            log.d { "retryFailedContentTypes: aucun type en erreur, rien à soumettre" }
            return
        }

        log.d { "retryFailedContentTypes: lot de ${targets.size} type(s) → ${targets.map { it.name }}" }

        submitSessionTask(
            { work ->
                coordinator.submitManualSync(credentialType.mediaSourceId, credentialType.accountName, work)
            }
        ) {
            for (contentType in targets) {
                // Cancellation is rethrown so that an interrupting submission can stop the batch.
                // Any other exception only skips the current type.
                try {
                    log.d { "retryDownloadAndInsert for $contentType" }
                    repositoryManager.manualRetryDownloadAndInsert(credentialType, contentType)
                } catch (e: CancellationException) {
                    // L'annulation doit remonter au coordinator.
                    throw e
                } catch (e: Exception) {
                    // Les autres erreurs sont journalisées et publiées dans l'état général,
                    // puis on passe au type suivant.
                    log.e {
                        "Exception inside retryDownloadAndInsert: " +
                            ErrorSanitizer.sanitizeDiagnostic(e.stackTraceToString(), Int.MAX_VALUE)
                    }
                    // Each failure is written to the general state. After the loop, the work's
                    // outcome check reads whatever value the last step left there.
                    repositoryManager.switchStateGeneral(ManagerState.Exception(e))
                }
            }
        }
    }

    /* --------------------- Delete credential data --------------------- */
    fun deleteAll(credential: CredentialType, updateGeneralState: Boolean) {
        repositoryManager.switchStateGeneral(ManagerState.Inactive())

        log.d { "deleteAll id=${credential.mediaSourceId}" }
        submitSessionTask(
            { work ->
                coordinator.submitInterrupting(ManagerTaskKind.DELETE, credential.mediaSourceId, credential.accountName, work)
            }
        ) {
            repositoryManager.deleteAll(credential, updateGeneralState = updateGeneralState)
        }
    }


}
