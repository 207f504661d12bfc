package com.norleren.app.models.activation.pairing.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.ManagerRepository
import com.norleren.app.repository.loadDataFromAPI
import com.norleren.app.sync.SyncTaskCoordinator
import com.norleren.app.sync.SyncTrigger
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Drives the manager sync screen after a pairing: applies the pending config via [applyConfig],
 * runs the standard download for all accounts, then applies the favourites via [applyFavorites].
 * It exposes the repository's per-bucket and general states, the account currently syncing and
 * the partial-error flag.
 *
 * When there is no pending config, nothing is synced and the batch is reported as done.
 */
class ConfigSyncManagerViewModel(
  private val holder: PendingPairingSyncHolder,
  private val applyConfig: suspend (ConfigEnvelope) -> Unit,
  private val applyFavorites: suspend (ConfigEnvelope) -> Unit,
  private val managerRepository: ManagerRepository,
  private val credentialRepository: CredentialRepository,
  private val coordinator: SyncTaskCoordinator,
) : ViewModel() {

  private val log = Logger.withTag("ConfigSyncManagerVM")

  /**
   * If the repository throws for a content type, the screen gets a fixed Inactive flow that never
   * updates.
   */
  private fun flowFor(contentType: ContentType): StateFlow<ManagerState> =
    try {
      managerRepository.getFlowForContentType(contentType)
    } catch (e: Throwable) {
      MutableStateFlow(ManagerState.Inactive())
    }

  val managerStateStream: StateFlow<ManagerState> = flowFor(ContentType.CHOICE_CHANNEL)
  val managerStateVod: StateFlow<ManagerState> = flowFor(ContentType.CHOICE_VOD)
  val managerStateSerie: StateFlow<ManagerState> = flowFor(ContentType.CHOICE_SERIE)
  val managerStateEpg: StateFlow<ManagerState> = flowFor(ContentType.CHOICE_EPG)
  val managerStatePlaylist: StateFlow<ManagerState> = flowFor(ContentType.CHOICE_PLAYLIST)

  /** Partial-error flag from the repository. */
  val partialErrorActionable: StateFlow<Boolean> = managerRepository.partialErrorActionable

  // mediaSourceId → display account.
  private val _accountsById = MutableStateFlow<Map<Long, SyncAccountUi>>(emptyMap())

  /** The account currently syncing, resolved from the active sync. */
  val currentAccount: Flow<SyncAccountUi?> =
    combine(managerRepository.activeSync, _accountsById) { active, accounts ->
      accounts[active?.mediaSourceId]
    }.distinctUntilChanged()

  /** True once the whole batch (config + download + favourites) is done, or there is nothing to sync. */
  private val _batchDone = MutableStateFlow(false)

  /** GENERAL state to display; mapped to Finished once the whole batch is done. */
  val generalState: Flow<ManagerState> =
    combine(managerRepository.managerStateGeneral, _batchDone) { general, done ->
      when {
        // Once done, this overrides any later repository state.
        done -> ManagerState.Finished()
        // Until the batch is done, a Finished from the repository is still shown as in progress.
        general is ManagerState.Finished -> ManagerState.DownloadingItems()
        else -> general
      }
    }

  private var started = false

  /** Starts apply-config → sync → favourites once. */
  fun start() {
    // Repeated calls are ignored; retry calls runSync directly and bypasses this guard.
    if (started) return
    started = true
    viewModelScope.launch(ioDispatcherMultiplatform) { runSync() }
  }

  private suspend fun runSync() {
    // peek leaves the envelope in the holder; it is removed only after a successful download or by
    // continueAnyway.
    val env = holder.peek()
    if (env == null) {
      log.w { "no pending config — nothing to sync" }
      _batchDone.value = true // nothing to do
      return
    }

    // Reset first so an Exception left by an earlier attempt is not shown while retrying.
    managerRepository.switchStateGeneral(ManagerState.Inactive())
    try {
      applyConfig(env)
    } catch (e: Throwable) {
      log.e(e) { "applyConfig failed (${e::class.simpleName})" }
      managerRepository.switchStateGeneral(ManagerState.Exception(e))
      // The batch stays open and the envelope is kept, so retry can start over.
      return // do not attempt the sync
    }

    // Sync all accounts with the standard download.
    buildAccountMap()
    runDownload(env)
  }

  private suspend fun buildAccountMap() {
    val creds = try {
      credentialRepository.getAllCredentials()
    } catch (e: Throwable) {
      emptyList()
    }
    val total = creds.size
    // Position is one-based: with 3 credentials the accounts show 1/3, 2/3, 3/3. If loading fails
    // the map is empty and currentAccount stays null; duplicate ids keep the last entry.
    _accountsById.value = creds
      .mapIndexed { i, c ->
        c.mediaSourceId to SyncAccountUi(
          c.accountName,
          c.listContentType,
          i + 1,
          total,
        )
      }
      .toMap()
  }

  private suspend fun runDownload(env: ConfigEnvelope) {
    val task = coordinator.submitManualSync(null, null) {
      managerRepository.loadDataFromAPI(
        false,
        null,
        false,
        SyncTrigger.MANUAL,
      )
    }
    task.job.join()
    // Read only after join, so this is the final state of this run. On Exception the holder keeps
    // the envelope, so retry re-applies the same config.
    if (managerRepository.managerStateGeneral.value is ManagerState.Exception) {
      // The sync finished with errors: leave the batch open for Retry/Continue.
      log.w { "config sync finished WITH errors → partial-error UI (Retry/Continue)" }
      return
    }

    // Download done: apply the favourites, then close the batch.
    try {
      // Best-effort: a favourites failure still closes the batch.
      applyFavorites(env)
    } catch (e: Throwable) {
      log.e(e) { "applyFavorites failed — proceeding (best-effort)" }
    }
    holder.clear()
    _batchDone.value = true
  }

  /** Retry the sync after a partial error. */
  fun retry() {
    viewModelScope.launch(ioDispatcherMultiplatform) { runSync() }
  }

  /** Continue anyway after a partial error: drop the pending pairing. */
  fun continueAnyway() {
    // After this, a later runSync finds no envelope and reports the batch done.
    holder.clear()
  }
}
