package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.m3u.M3UParser
import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.offlinemedia.OfflineMediaPurge
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.room.AppDatabase
import com.norleren.app.sync.ActiveSync
import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.sync.FinishedTypeRegistry
import com.norleren.app.utils.MemoryInfo
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import com.norleren.app.utils.getMemoryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.unknown_error
import okio.Path
import kotlin.reflect.KFunction

class ManagerRepository(

    private val downloadCategoriesXstream: KFunction<List<GenericDataResponse>>,

    private val downloadItemsXstream: KFunction<List<GenericDataResponse>>,

    private val downloadEpgXml: KFunction<Path>,
    val credentialRepository: CredentialRepository,

    private val categoryRepository: CategoryRepository,

    private val streamRepository: StreamRepository,

    private val vodRepository: VodRepository,

    private val serieRepository: SerieRepository,

    private val programmeRepository: ProgrammeRepository,

    private val playlistRepository: PlaylistRepository,

    val m3uDownloader: M3UDownloader,
    private val m3uParser: M3UParser,

    val syncGate: CredentialSyncGate,

    val appDatabase: AppDatabase,
    val offlineMediaPurge: OfflineMediaPurge,
) {
    val log: Logger = Logger(Logger.config, "ManagerRepository")

    private val _managerStateGeneral = MutableStateFlow<ManagerState>(ManagerState.Inactive())
    // Aggregated state exposed to the UI.
    val managerStateGeneral: StateFlow<ManagerState> = _managerStateGeneral.asStateFlow()

    // ✅ Flows individuels par ContentType — Finished lisible directement sur le type
    private val stateByType: Map<ContentType, MutableStateFlow<ManagerState>> = mapOf(
        ContentType.CHOICE_CHANNEL to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_VOD to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_SERIE to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_EPG to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_PLAYLIST to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_ACCOUNT to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
    )

    /**
     * Throws for any ContentType outside the six mapped ones.
     */
    fun getFlowForContentType(contentType: ContentType): MutableStateFlow<ManagerState> =
        stateByType[contentType]
            ?: throw IllegalArgumentException("No state flow for contentType=$contentType")

    fun switchStateGeneral(managerState: ManagerState) {
        _managerStateGeneral.value = managerState
    }

    /**
     * Picks one state by priority: any Exception, then Deleting, then DownloadingItems, then
     * InsertingItems. Finished only when every state is Finished. An empty list or a mix such as
     * Finished plus Inactive yields Inactive.
     */
    private fun deriveGeneralState(states: List<ManagerState>): ManagerState {
        return when {
            states.any { it is ManagerState.Exception } -> {
                // The first Exception in list order supplies the error; if that Exception has no
                // error, the localized unknown error is used.
                val e = states.firstNotNullOfOrNull { (it as? ManagerState.Exception)?.error }
                ManagerState.Exception(
                    e ?: LocalizedThrowable(Res.string.unknown_error, "LOCAL_ERROR"),
                )
            }

            states.any { it is ManagerState.Deleting } -> ManagerState.Deleting()

            states.any { it is ManagerState.DownloadingItems } -> ManagerState.DownloadingItems()

            states.any { it is ManagerState.InsertingItems } -> ManagerState.InsertingItems()

            // The isNotEmpty check is needed because all() is true on an empty list, which would
            // report Finished for no work.
            states.isNotEmpty() && states.all { it is ManagerState.Finished } -> ManagerState.Finished()

            else -> ManagerState.Inactive()
        }
    }

    /**
     * A SupervisorJob keeps one failing observer from cancelling the other.
     */
    private val repoScope: CoroutineScope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    // Observers of the per-type flows of the selected types; cancelled on each new observation.
    private var combinedJob: Job? = null
    private var partialActionJob: Job? = null

    private val _partialErrorActionable = MutableStateFlow(false)
    val partialErrorActionable: StateFlow<Boolean> = _partialErrorActionable.asStateFlow()
    private val _activeSync = MutableStateFlow<ActiveSync?>(null)
    val activeSync: StateFlow<ActiveSync?> = _activeSync.asStateFlow()
    private var _activeCredentialType: CredentialType.Xtream? = null
    private val _activeAccountId = MutableStateFlow(-1L)
    private val finishedTypes = FinishedTypeRegistry()
    private val memoryInfo: MemoryInfo = getMemoryInfo()

    // Fewer parallel jobs on low-memory devices.
    private val semaphore = Semaphore(if (memoryInfo.isLowMemory()) 1 else 6)
    private val writerMutex = Mutex()

    private fun startObserveCombinedState(listContentType: List<ContentType>) {
        // The previous selection's observers are cancelled first so they cannot overwrite the
        // general state or the partial-error flag.
        combinedJob?.cancel()
        partialActionJob?.cancel()
        _partialErrorActionable.value = false
        // Types with no flow in stateByType are dropped here rather than throwing like
        // getFlowForContentType.
        val flows = listContentType.mapNotNull { stateByType[it] }
        // An empty selection resets the general state to Inactive and leaves no observers running.
        if (flows.isEmpty()) {
            switchStateGeneral(ManagerState.Inactive())
            return
        }
        // Debounce means a state held for less than a second never reaches the UI. An error thrown
        // upstream ends this observer after publishing it as Exception.
        combinedJob = combine(flows) { states -> deriveGeneralState(states.toList()) }
            .debounce(DEBOUNCE_STATE_TRANSITION_MS)
            .distinctUntilChanged()
            .onEach { switchStateGeneral(it) }
            .catch { switchStateGeneral(ManagerState.Exception(it)) }
            .launchIn(repoScope)
        // True when some selected types failed while others finished.
        partialActionJob = combine(flows) { states ->
            states.any { it is ManagerState.Exception } && states.any { it is ManagerState.Finished }
        }
            .distinctUntilChanged()
            .onEach { _partialErrorActionable.value = it }
            .launchIn(repoScope)
    }

    /**
     * Reads current values directly, skipping the one-second debounce, so the final state shows at
     * once. An empty selection leaves the general state unchanged.
     */
    private fun finalizeGeneralState(listContentType: List<ContentType>) {
        val states = listContentType.mapNotNull { stateByType[it]?.value }
        if (states.isNotEmpty()) {
            switchStateGeneral(deriveGeneralState(states))
        }
    }

}

private const val DEBOUNCE_STATE_TRANSITION_MS = 1_000L
