/*
 * Synchronizes one media source's catalogue, from an Xtream server or an M3U playlist, into the
 * local Room database and reports progress as ManagerState values. Each content type has its own
 * state flow. downloadByContentType drives one type from download to insert, through
 * replaceProviderCatalogue or, for EPG, downloadGuide. executeXtreamJobs and executeM3UJobs run a
 * whole source: they observe the selected per-type flows and fold them into managerStateGeneral
 * with deriveGeneralState. Every database write goes through inWriterTransaction, which holds
 * writerMutex and opens an immediate transaction. After a normal run the general state is set
 * directly from the per-type values, and lastRefresh is stored only if no selected type ended in
 * Exception.
 */
package com.norleren.app.repository

import androidx.room3.immediateTransaction
import androidx.room3.useWriterConnection
import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.platformFileSystem
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.m3u.M3UParser
import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.manager.isAllowedToExecute
import com.norleren.app.models.manager.isTerminal
import com.norleren.app.models.manager.syncGateLog
import com.norleren.app.models.offlinemedia.OfflineMediaPurge
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.response.category.CategoryReponse
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.room.AppDatabase
import com.norleren.app.sync.ActiveSync
import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.sync.FinishedTypeRegistry
import com.norleren.app.sync.SyncTrigger
import com.norleren.app.utils.MemoryInfo
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import com.norleren.app.utils.getMemoryInfo
import com.norleren.app.utils.parseFile
import io.ktor.client.plugins.ResponseException
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.sync_error_m3u_empty
import ixlatia.composeapp.generated.resources.sync_error_no_categories
import ixlatia.composeapp.generated.resources.sync_error_no_epg
import ixlatia.composeapp.generated.resources.sync_error_no_items
import ixlatia.composeapp.generated.resources.unknown_error
import java.util.concurrent.CancellationException
import kotlin.reflect.KSuspendFunction4
import kotlin.reflect.KSuspendFunction5
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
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
import kotlinx.coroutines.sync.withLock
import okio.Path
import okio.buffer

/**
 * Call sites pass the function-typed dependencies their arguments in the order username, password,
 * port, base URL, plus the content type for the two Xstream downloads. downloadEpgXml returns the
 * path of a local file, which downloadGuide deletes after parsing.
 */
class ManagerRepository(

    private val downloadCategoriesXstream: KSuspendFunction5<String, String, String, String, ContentType, List<GenericDataResponse>>,

    private val downloadItemsXstream: KSuspendFunction5<String, String, String, String, ContentType, List<GenericDataResponse>>,

    private val downloadEpgXml: KSuspendFunction4<String, String, String, String, Path>,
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

    /**
     * Starts as Inactive and is written only through switchStateGeneral.
     */
    private val _managerStateGeneral = MutableStateFlow<ManagerState>(ManagerState.Inactive())
    // Aggregated state exposed to the UI.
    val managerStateGeneral: StateFlow<ManagerState> = _managerStateGeneral.asStateFlow()

    // ✅ Flows individuels par ContentType — Finished lisible directement sur le type
    internal val stateByType: Map<ContentType, MutableStateFlow<ManagerState>> = mapOf(
        ContentType.CHOICE_CHANNEL to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_VOD to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_SERIE to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_EPG to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_PLAYLIST to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
        ContentType.CHOICE_ACCOUNT to MutableStateFlow<ManagerState>(ManagerState.Inactive()),
    )

    /**
     * Only the six types listed in stateByType have a flow. Any other type, for example
     * CHOICE_CATEGORY, throws here. In downloadByContentType this call sits outside the try, so
     * the exception reaches the caller.
     */
    fun getFlowForContentType(contentType: ContentType): MutableStateFlow<ManagerState> =
        stateByType[contentType]
            ?: throw IllegalArgumentException("No state flow for contentType=$contentType")

    /**
     * Both the debounced combined observer and the direct paths (finalize, reset, clear) write
     * through here, so the last write wins.
     */
    fun switchStateGeneral(managerState: ManagerState) {
        _managerStateGeneral.value = managerState
    }

    /**
     * Precedence is Exception, then Deleting, then DownloadingItems, then InsertingItems, then
     * "all Finished", and otherwise Inactive. For example, [Finished, InsertingItems,
     * DownloadingCategory] gives InsertingItems. [Finished, DownloadingCategory] gives Inactive,
     * because DownloadingCategory and Starting are not ranked. An empty list also gives Inactive.
     */
    internal fun deriveGeneralState(states: List<ManagerState>): ManagerState {
        return when {
            states.any { it is ManagerState.Exception } -> {
                // Takes the error of the first Exception that carries one. If none carries an
                // error, a localized unknown_error is used.
                val e = states.firstNotNullOfOrNull { (it as? ManagerState.Exception)?.error }
                ManagerState.Exception(
                    e ?: LocalizedThrowable(Res.string.unknown_error, "LOCAL_ERROR"),
                )
            }

            states.any { it is ManagerState.Deleting } -> ManagerState.Deleting()

            states.any { it is ManagerState.DownloadingItems } -> ManagerState.DownloadingItems()

            states.any { it is ManagerState.InsertingItems } -> ManagerState.InsertingItems()

            states.isNotEmpty() && states.all { it is ManagerState.Finished } -> ManagerState.Finished()

            else -> ManagerState.Inactive()
        }
    }

    /**
     * Because of the SupervisorJob, a failure in one observer launched here does not cancel the
     * other observers in the scope.
     */
    private val repoScope: CoroutineScope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    // Observers of the per-type flows of the selected types; cancelled on each new observation.
    private var combinedJob: Job? = null
    private var partialActionJob: Job? = null

    /**
     * Reset to false whenever a new observation starts and when the database is cleared.
     */
    private val _partialErrorActionable = MutableStateFlow(false)
    val partialErrorActionable: StateFlow<Boolean> = _partialErrorActionable.asStateFlow()
    /**
     * Non-null only while executeXtreamJobs or executeM3UJobs runs past its refresh gate. Both
     * clear it in their finally blocks.
     */
    private val _activeSync = MutableStateFlow<ActiveSync?>(null)
    val activeSync: StateFlow<ActiveSync?> = _activeSync.asStateFlow()
    private var _activeCredentialType: CredentialType.Xtream? = null
    /**
     * Holds -1 until an Xtream run sets it to that run's mediaSourceId.
     */
    private val _activeAccountId = MutableStateFlow(-1L)
    /**
     * Stores per content type whether it finished for a given mediaSourceId. downloadByContentType
     * clears a type's entry when the type does not finish, and clearDatabase purges all entries.
     */
    internal val finishedTypes = FinishedTypeRegistry()
    /**
     * Captured once at construction. The semaphore size and the choice between sequential and
     * parallel runs in executeXtreamJobs both use this snapshot.
     */
    private val memoryInfo: MemoryInfo = getMemoryInfo()

    // Fewer parallel jobs on low-memory devices.
    internal val semaphore = Semaphore(if (memoryInfo.isLowMemory()) 1 else 6)
    /**
     * kotlinx Mutex is not reentrant. A block that already holds it, including one running inside
     * inWriterTransaction, must not call inWriterTransaction or markRefreshedIfNoError, or it
     * suspends forever.
     */
    internal val writerMutex = Mutex()

    /**
     * Types without a flow are dropped. If none remain, the general state becomes Inactive and no
     * observer is started.
     */
    private fun startObserveCombinedState(listContentType: List<ContentType>) {
        combinedJob?.cancel()
        partialActionJob?.cancel()
        _partialErrorActionable.value = false
        val flows = listContentType.mapNotNull { stateByType[it] }
        if (flows.isEmpty()) {
            switchStateGeneral(ManagerState.Inactive())
            return
        }
        // combine emits at once because every StateFlow already has a value. The debounce drops
        // any derived state replaced within DEBOUNCE_STATE_TRANSITION_MS, so a phase shorter than
        // one second may never show in the general state. The catch turns an upstream failure into
        // an Exception general state.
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
     * Reads the current values synchronously, so the final general state does not wait for the
     * debounced observer. It does nothing when none of the types has a flow.
     */
    private fun finalizeGeneralState(listContentType: List<ContentType>) {
        val states = listContentType.mapNotNull { stateByType[it]?.value }
        if (states.isNotEmpty()) {
            switchStateGeneral(deriveGeneralState(states))
        }
    }

    /**
     * States for which isTerminal holds are kept. Every other state of the listed types goes back
     * to Inactive, and types without a flow are skipped.
     */
    private fun resetNonTerminalStates(listContentType: List<ContentType>) {
        listContentType.forEach { flow ->
            val sf = stateByType[flow] ?: return@forEach
            if (sf.value.isTerminal.not()) sf.value = ManagerState.Inactive()
        }
    }

    /**
     * Log the error at error level and update flow state.
     *
     * The stack trace is passed through [ErrorSanitizer] before it is logged.
     */
    private fun handleError(flow: MutableStateFlow<ManagerState>, exception: Throwable) {
        // The state is set before logging, so observers see the failure even if a log call throws.
        flow.value = ManagerState.Exception(exception)
        log.e("ERROR: ${exception::class.simpleName}")
        // If the sanitizer returns null, orEmpty makes this an empty log line.
        log.e(ErrorSanitizer.sanitizeDiagnostic(exception.stackTraceToString(), Int.MAX_VALUE).orEmpty())
    }

    /**
     * Joins protocol, "://" and the server url. The port is not included; callers pass it as a
     * separate argument.
     */
    private fun CredentialType.Xtream.baseUrl(): String =
        serverInfo.serverProtocol + "://" + serverInfo.url

    /**
     * The lock is taken before the writer connection, so all writes from this class, including the
     * parallel jobs of an Xtream run, commit one at a time. The block's result is returned.
     */
    private suspend fun <T> inWriterTransaction(block: suspend () -> T): T =
        writerMutex.withLock {
            appDatabase.useWriterConnection { transactor -> transactor.immediateTransaction { block() } }
        }

    /**
     * Errors other than cancellation become an Exception state and are not rethrown. One failing
     * type therefore does not cancel its siblings inside executeXtreamJobs' coroutineScope.
     */
    suspend fun downloadByContentType(credentialType: CredentialType.Xtream, contentType: ContentType) {
        val flow = getFlowForContentType(contentType)
        try {
            if (contentType == ContentType.CHOICE_EPG)
                downloadGuide(credentialType, flow)
            else
                downloadCategoryThenItems(credentialType, contentType, flow)
        } catch (cause: CancellationException) {
            // Rethrowing lets cancellation reach the enclosing coroutineScope instead of being
            // recorded as an error state.
            throw cause
        } catch (cause: Throwable) {
            handleError(flow, cause)
        }
        // The decision uses the flow's value, not a thrown exception, because empty downloads set
        // Exception through handleError without throwing.
        if (flow.value !is ManagerState.Finished) {
            // Not finished: clear the marker for this type.
            finishedTypes.clear(contentType)
            return
        }
        // executeXtreamJobs reads this marker to skip the type on a later non-forced run for the
        // same mediaSourceId.
        finishedTypes.markFinished(contentType, credentialType.mediaSourceId)
    }

    private suspend fun downloadCategoryThenItems(
        credentialType: CredentialType.Xtream,
        contentType: ContentType,
        flow: MutableStateFlow<ManagerState>,
    ) {
        // A successful run moves through DownloadingCategory, DownloadingItems, InsertingItems and
        // Finished, in that order.
        flow.value = ManagerState.DownloadingCategory()
        // A null port makes the !! throw. downloadByContentType catches that and records it as the
        // type's Exception.
        val listCategory: List<GenericDataResponse> = downloadCategoriesXstream(
            credentialType.userInfo.username,
            credentialType.userInfo.password,
            credentialType.serverInfo.port!!,
            credentialType.baseUrl(),
            contentType,
        )
        // With no categories, the items are never requested and the stored catalogue is left
        // untouched.
        if (listCategory.isEmpty()) handleError(flow, LocalizedThrowable(Res.string.sync_error_no_categories, "NotAvailable Data (categories)"))
        else {
            flow.value = ManagerState.DownloadingItems()
            val listItem: List<GenericDataResponse> = downloadItemsXstream(
                credentialType.userInfo.username,
                credentialType.userInfo.password,
                credentialType.serverInfo.port,
                credentialType.baseUrl(),
                contentType,
            )
            // An empty item list also stops before any database write.
            if (listItem.isEmpty()) handleError(flow, LocalizedThrowable(Res.string.sync_error_no_items, "NotAvailable Data (items)"))
            else {
                flow.value = ManagerState.InsertingItems()
                // replaceProviderCatalogue sets Exception and rethrows on failure, so Finished
                // below is reached only after a successful replace.
                replaceProviderCatalogue(
                    credentialType.mediaSourceId,
                    contentType,
                    listCategory,
                    listItem,
                    flow,
                )
                flow.value = ManagerState.Finished()
            }
        }
    }

    //region ------------------------------------------ EPG ------------------------------------------

    private suspend fun downloadGuide(
        credentialType: CredentialType.Xtream,
        stateFlow: MutableStateFlow<ManagerState>
    ) {
        try {
            // EPG skips DownloadingCategory and starts directly in DownloadingItems.
            stateFlow.value = ManagerState.DownloadingItems()
            // The !! sits inside the try, so a null port ends in handleError, not in the caller.
            val port = credentialType.serverInfo.port!!
            val url = credentialType.baseUrl()
            // Failures propagate to the catch below, which passes them to handleError.
            val filePath = downloadEpgXml(
                credentialType.userInfo.username,
                credentialType.userInfo.password,
                port,
                url
            )

            // The downloaded XML is only an intermediate: it is deleted whether parsing
            // succeeds or fails.
            val parseMark = TimeSource.Monotonic.markNow()
            val programmeList = try {
                parseFile(credentialType.mediaSourceId, filePath.toString())
            } finally {
                platformFileSystem().delete(filePath, mustExist = false)
            }
            // The mark is read after the finally, so parseMs also includes deleting the file.
            val parseDuration = parseMark.elapsedNow()

            // An empty guide sets Exception and returns before applyEpg, so the stored programmes
            // are not touched.
            if (programmeList.isEmpty()) {
                val exmsg = Res.string.sync_error_no_epg
                val exception = LocalizedThrowable(
                    exmsg,
                    "NotAvailable Data (EPG)"
                )
                handleError(stateFlow, exception)
                return
            }

            stateFlow.value = ManagerState.InsertingItems()
            // Progress of the insert is reported through the content type's flow.
            val stats = programmeRepository.applyEpg(
                credentialType.mediaSourceId,
                programmeList,
                { block -> inWriterTransaction(block) },
            ) { fraction ->
                updateState(stateFlow, ManagerState.InsertingItems(fraction))
            }
            stateFlow.value = ManagerState.Finished()
            // One-line sync performance metrics.
            log.i("SYNCPERF type=CHOICE_EPG rows=${programmeList.size} existing=${stats.delta.existingRows} changed=${stats.delta.toWrite.size} unchanged=${stats.delta.unchanged} stale=${stats.delta.staleIds.size} parseMs=${parseDuration.inWholeMilliseconds} diffMs=${stats.diffDuration.inWholeMilliseconds} commits=${stats.commits} insertMs=${stats.insertDuration.inWholeMilliseconds} holdMaxMs=${stats.holdMax.inWholeMilliseconds}")

            log.d("EPG data inserted")
        } catch (e: CancellationException) {
            // Never swallow cancellation.
            throw e
        } catch (t: Throwable) {
            // Logs the sanitized message. handleError then adds its own class-name line and
            // stack-trace line.
            val sanitizedMessage = ErrorSanitizer.sanitizeDiagnostic(t.message)
            log.e("EPG download failed: ${t::class.simpleName} - $sanitizedMessage")
            handleError(stateFlow, t)
        }
    }

    //endregion

    // =========================================================
    // FULL RETRY (download → insert → finalize) for a single content type
    // =========================================================

    suspend fun manualRetryDownloadAndInsert(
        credentialType: CredentialType.Xtream,
        contentType: ContentType
    ) {
        log.d("Retry for $contentType")
        // Without a flow the retry is only logged and returns before taking the global lock.
        val stateFlow = try {
            getFlowForContentType(contentType)
        } catch (e: Throwable) {
            log.e("Retry aborted, no flow for $contentType", e); return
        }

        // Runs under the global lock so the retry does not overlap another sync job.
        syncGate.withGlobalLock {
            try {
                // The general state is cleared first, so an earlier Exception does not stay on
                // screen during the retry.
                switchStateGeneral(ManagerState.Inactive())

                updateState(stateFlow, ManagerState.Starting())

                delay(1500)

                // Errors of the download are already turned into the type's Exception state by
                // downloadByContentType, which rethrows only cancellation.
                downloadByContentType(credentialType, contentType)

                // If the credential lists no types, ContentType.listContentToDownload is used
                // instead. Observers from the last run are not cancelled when that run completes
                // normally, so they may also publish the retry's progress. The final value is set
                // directly here.
                val listCT = credentialType.listContentType.ifEmpty { ContentType.listContentToDownload }
                finalizeGeneralState(listCT)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                handleError(stateFlow, t)
                switchStateGeneral(ManagerState.Exception(t))
            }
        }
    }

    /**
     * Updates only what changed. The incoming items are diffed against stored rows, changed rows
     * are written in bounded commits, positions are updated in chunks, and finally categories are
     * replaced and the sync is finalized with the set of fresh keys.
     */
    private suspend fun replaceProviderCatalogue(
        mediaSourceId: Long,
        contentType: ContentType,
        categories: List<GenericDataResponse>,
        items: List<GenericDataResponse>,
        flow: MutableStateFlow<ManagerState>
    ) {
        // An unsupported type is rejected before the error handling below is reached.
        val itemRepository: ProviderSyncRepository = when (contentType) {
            // Only these four types have a provider repository here. EPG uses downloadGuide
            // instead.
            ContentType.CHOICE_CHANNEL -> streamRepository
            ContentType.CHOICE_VOD -> vodRepository
            ContentType.CHOICE_SERIE -> serieRepository
            ContentType.CHOICE_PLAYLIST -> playlistRepository
            else -> throw IllegalArgumentException("Unsupported content type for provider sync: $contentType")
        }
        try {
            // The diff yields rows to write, keys left unchanged, rows to reposition and a count
            // of existing rows. The SYNCPERF line reports each of these.
            val diffMark = TimeSource.Monotonic.markNow()
            val diff = itemRepository.diffProviderItems(mediaSourceId, items)
            val diffDuration = diffMark.elapsedNow()

            val totalToWrite = diff.toWrite.size
            var written = 0

            val insertMark = TimeSource.Monotonic.markNow()
            // The progress callback runs after each committed transaction. written is increased in
            // insertChunk before the rows are added.
            val insertStats = insertItemsBounded(
                items = diff.toWrite,
                holdBudget = Duration.INFINITE,
                microBatch = 500,
                maxRowsPerCommit = 500,
                runCommitted = { block ->
                    inWriterTransaction(block)
                    if (totalToWrite > 0) {
                        // Skipped when nothing is written, which avoids 0/0. For example, if 1200
                        // rows commit as 500, 500 and 200, the states read about 0.42, 0.83 and
                        // 1.0.
                        updateState(flow, ManagerState.InsertingItems(written.toFloat() / totalToWrite))
                    }
                },
                insertChunk = { batch ->
                    written += batch.size
                    itemRepository.addProviderItemsChunk(mediaSourceId, batch)
                }
            )
            val insertDuration = insertMark.elapsedNow()

            // Each chunk of up to 2000 rows is its own transaction. For example, 4500 repositions
            // commit as 2000, 2000 and 500; an empty list commits nothing.
            diff.toReposition.chunked(2000).forEach { chunk ->
                inWriterTransaction {
                    itemRepository.repositionProviderItems(chunk)
                }
            }

            // The keys written in this run plus the keys the diff found unchanged.
            val freshKeys = insertStats.freshKeys + diff.unchangedKeys

            val finalizeMark = TimeSource.Monotonic.markNow()
            // Deleting the old categories, inserting the new ones and finalizing all happen in one
            // transaction, so they commit together.
            inWriterTransaction {
                categoryRepository.removeProviderCategoriesByCredentialAndContentType(mediaSourceId, contentType)
                insertCategories(mediaSourceId, contentType, categories, flow)
                itemRepository.finalizeProviderSync(
                    mediaSourceId = mediaSourceId,
                    contentType = contentType,
                    freshKeys = freshKeys
                )
            }
            val finalizeDuration = finalizeMark.elapsedNow()

            log.i(
                "SYNCPERF type=$contentType items=${items.size} existing=${diff.existingRows} " +
                    "changed=${diff.toWrite.size} unchanged=${diff.unchangedKeys.size} " +
                    "repositions=${diff.toReposition.size} " +
                    "diffMs=${diffDuration.inWholeMilliseconds} " +
                    "commits=${insertStats.commits} insertMs=${insertDuration.inWholeMilliseconds} " +
                    "finalizeMs=${finalizeDuration.inWholeMilliseconds} " +
                    "holdMaxMs=${insertStats.holdMax.inWholeMilliseconds} " +
                    "holdAvgMs=${if (insertStats.commits == 0) 0L else insertStats.holdTotal.inWholeMilliseconds / insertStats.commits}"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Sets the type's Exception before rethrowing, so the caller's Finished assignment is
            // skipped. downloadByContentType or executeM3UJobs then handles the same error again.
            handleError(flow, e)
            throw e
        }
    }

    private suspend fun insertCategories(mediaSourceId: Long, contentType: ContentType, categories: List<GenericDataResponse>, flow: MutableStateFlow<ManagerState>) {
        try {
            // Runs inside replaceProviderCatalogue's final transaction. A failure here marks the
            // flow and propagates out of that transaction.
            categoryRepository.addItems(mediaSourceId, contentType, categories)
        } catch (e: CancellationException) {
            // Cancellation is not an error; let it propagate untouched.
            throw e
        } catch (e: Exception) {
            handleError(flow, e); throw e
        }
        try {
            log.d("Categories inserted for $contentType")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(flow, e); throw e
        }
    }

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
        // Returns before any state, observer or active-sync change, so a gated run leaves the
        // screen as it was.
        if (!proceed) return

        // Records the credential and account of the run that passed the gate.
        _activeCredentialType = credentialType
        _activeAccountId.value = credentialType.mediaSourceId

        val allTypes = credentialType.listContentType
        // Unless forced, skip the types whose state is Finished and that are already finished for this account.
        val listNoFinished = allTypes.filter { type ->
            if (!force && stateByType[type]?.value is ManagerState.Finished) {
                // A type is skipped only when the run is not forced, its state is Finished, and
                // finishedTypes reports it finished for this mediaSourceId. Every other selected
                // type is downloaded again.
                !finishedTypes.isFinishedFor(type, credentialType.mediaSourceId)
            } else {
                true
            }
        }

        // Reset the types about to be downloaded and the general state before starting.
        listNoFinished.forEach { stateByType[it]?.value = ManagerState.Inactive() }
        // The general state is cleared here too, not only the per-type states.
        switchStateGeneral(ManagerState.Inactive())

        // Mark the sync as active before the workers start.
        _activeSync.value = ActiveSync(credentialType.mediaSourceId, trigger, credentialType.accountName)
        // Observes every selected type, including the skipped ones. A skipped Finished type still
        // counts toward the "all Finished" general state.
        startObserveCombinedState(allTypes)
        var cancelled = false
        try {
            // Logs a fresh reading, while the branch below still uses the snapshot taken at
            // construction.
            log.d("MemoryInfo: ${getMemoryInfo()} so isLowMemory ? --> ${memoryInfo.isLowMemory()}")
            coroutineScope {
                // On low memory the types are downloaded one after another, otherwise all in parallel.
                log.d("Downloading content types: ${listNoFinished.map { it.name }} (selected: ${allTypes.map { it.name }})")
                // On a low-memory device the types run one at a time. The order below moves EPG to
                // the end, so [EPG, CHANNEL, VOD] runs as CHANNEL, VOD, EPG.
                if (memoryInfo.isLowMemory()) {
                    // run EPG last
                    val ordered = listNoFinished.filterNot { it == ContentType.CHOICE_EPG } + listNoFinished.filter { it == ContentType.CHOICE_EPG }
                    ordered.forEach { downloadByContentType(credentialType, it) }
                } else {
                    // One async child per type. awaitAll rethrows the first child failure, and
                    // coroutineScope then cancels the remaining children.
                    listNoFinished.map { contentType ->
                        async { ExecuteXtreamJobsDownloadLambda(this@ManagerRepository, credentialType, contentType)(this) }
                    }.awaitAll()
                }
            }
            log.d("All insertions processed")
            // Reached only when every job returned. It still writes nothing if any selected type
            // ended in Exception.
            markRefreshedIfNoError(credentialType)
        } catch (e: CancellationException) {
            cancelled = true
            throw e
        } catch (t: Throwable) {
            // Failures other than cancellation are logged and not rethrown. The finally block
            // below still finalizes the general state.
            handleThrowable(t)
        } finally {
            // The cancelled path stops the observers so they cannot republish stale states. The
            // normal path leaves them running.
            if (cancelled) {
                // on cancellation: stop the observers and reset the states that did not reach a terminal state
                combinedJob?.cancel()
                partialActionJob?.cancel()
                resetNonTerminalStates(allTypes)
                switchStateGeneral(ManagerState.Inactive())
            } else {
                finalizeGeneralState(allTypes)
            }
            // The active-sync marker is cleared on every exit after the gate.
            _activeSync.value = null
        }
    }

    /**
     * Stores the current time as the credential's last refresh, unless any of its content types
     * is in an error state. Acquires writerMutex itself.
     */
    @OptIn(ExperimentalTime::class)
    private suspend fun markRefreshedIfNoError(credential: CredentialType) {
        // Checks every content type of the credential, including types this run skipped. With an
        // empty list nothing counts as an error and lastRefresh is written.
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
            // Stored as whole seconds since the Unix epoch.
            val nowSeconds = Clock.System.now().epochSeconds
            credentialRepository.updateLastRefresh(
                credential = credential,
                lastRefreshSeconds = nowSeconds,
            )
        }
    }

    suspend fun executeM3UJobs(credential: CredentialType.M3U, force: Boolean, trigger: SyncTrigger) {
        // Gate first: a recently refreshed playlist short-circuits everything, keeping the
        // screen clean (no progress, no active-sync banner).
        val allowed = force || isAllowedToExecute(credential.lastRefresh, credential.refreshIntervalHours)
        log.d(
            syncGateLog(
                "M3U",
                credential.mediaSourceId,
                credential.lastRefresh,
                credential.refreshIntervalHours,
                force,
                allowed
            )
        )
        if (!allowed) {
            return
        }
        // An M3U run drives only the playlist flow.
        val flow = getFlowForContentType(ContentType.CHOICE_PLAYLIST)

        flow.value = ManagerState.Inactive()
        switchStateGeneral(ManagerState.Inactive())
        val caption = credential.accountName
        _activeSync.value = ActiveSync(credential.mediaSourceId, trigger, caption)
        // The observed types come from the credential, while progress is written to the playlist
        // flow only.
        startObserveCombinedState(credential.listContentType)
        val mediaSourceId = credential.mediaSourceId
        var cancelled = false
        var error: Throwable? = null
        try {
            flow.value = ManagerState.DownloadingCategory()

            log.d("M3U download starting for mediaSourceId=$mediaSourceId")
            val downloadUrl = credential.url
            // The playlist is downloaded to a local file and read fully as UTF-8. The downloaded
            // copy is deleted even if reading fails.
            val localFile = m3uDownloader.download(downloadUrl)
            val content = try {
                platformFileSystem().source(localFile).buffer().use { it.readUtf8() }
            } finally {
                m3uDownloader.deleteDownloadedCopy(downloadUrl)
            }
            val parsed = m3uParser.parse(content)
            log.d("M3U parsed: ${parsed.size} entries")

            // Returning here still runs the finally, which finalizes the general state and clears
            // activeSync. Nothing is rethrown.
            if (parsed.isEmpty()) {
                handleError(
                    flow,
                    LocalizedThrowable(
                        Res.string.sync_error_m3u_empty,
                        "NotAvailable Data (M3U empty or unparseable)"
                    )
                )
                return
            }

            // M3U has no server categories: categories are derived from group-title.
            val categories: List<CategoryReponse> = parsed
                .map { it.groupTitle.normalizeGroupTitle() }
                .distinct()
                .map { groupTitle ->
                    CategoryReponse(
                        category_id = stableCategoryIdFromGroupTitle(groupTitle, mediaSourceId),
                        category_name = groupTitle ?: "Uncategorized",
                        null
                    )
                }

            // URLs that occur more than once share one id. getValue cannot fail, because every URL
            // in parsed is a key of the map.
            val streamIds = assignStreamIds(parsed.map { it.streamUrl })
            val streams: List<TvStreamResponse> = parsed.map { entry ->
                val normalizedGroupTitle = entry.groupTitle.normalizeGroupTitle()
                TvStreamResponse(
                    null,
                    name = entry.name,
                    stream_type = "live",
                    stream_id = streamIds.getValue(entry.streamUrl),
                    stream_icon = entry.tvgLogo,
                    epg_channel_id = entry.tvgId,
                    null,
                    null,
                    category_id = stableCategoryIdFromGroupTitle(normalizedGroupTitle, mediaSourceId).toString(),
                    null,
                    null,
                    direct_source = entry.streamUrl,
                    null,
                    null
                )
            }

            // M3U has no separate DownloadingItems phase; it goes from DownloadingCategory
            // straight to InsertingItems after parsing.
            flow.value = ManagerState.InsertingItems()
            replaceProviderCatalogue(
                mediaSourceId = mediaSourceId,
                contentType = ContentType.CHOICE_PLAYLIST,
                categories = categories,
                items = streams,
                flow = flow
            )
            flow.value = ManagerState.Finished()
            // Inside the try, so it runs only after a successful replace.
            markRefreshedIfNoError(credential)
            log.d("M3U sync finished for mediaSourceId=$mediaSourceId")

        } catch (e: CancellationException) {
            // Cancellation propagates (structured concurrency): cleared after the
            // finally below, then rethrown.
            cancelled = true
            // Kept so it can be thrown after the finally block has reset the states.
            error = e
        } catch (t: Throwable) {
            // Other failures mark the playlist flow and are logged but not rethrown.
            handleError(flow, t)
            handleThrowable(t)
        } finally {
            if (cancelled) {
                combinedJob?.cancel()
                partialActionJob?.cancel()
                resetNonTerminalStates(credential.listContentType)
                switchStateGeneral(ManagerState.Inactive())
            } else {
                finalizeGeneralState(credential.listContentType)
            }
            _activeSync.value = null
        }
        // Only a stored cancellation is rethrown here.
        error?.let { throw it }
    }

    /** Logs [throwable] according to its kind. */
    private fun handleThrowable(throwable: Throwable) {
        // HTTP failures are logged with their status code and description. Other failures are
        // checked for out-of-memory by class name.
        when (throwable) {
            is ResponseException -> {
                val status = throwable.response.status
                log.e("HTTP error ${status.value} ${status.description}")
            }
            else -> if (isOutOfMemory(throwable)) {
                log.e("💥 OutOfMemoryError: ${throwable.message}")
            } else {
                log.e("Unexpected error of type ${throwable::class.simpleName}: ${throwable.message}")
            }
        }
    }

    /** Wipes the whole database and resets every state to inactive. */
    suspend fun clearDatabase() {
        // Runs under the global lock, so it cannot overlap a retry or another global-lock holder.
        syncGate.withGlobalLock {
            // Purge failures are ignored, cancellation is not.
            runCatching { offlineMediaPurge.purgeAll() }
                .onFailure { if (it is CancellationException) throw it }

            // ClearDatabaseLambda runs inside one writer transaction, holding writerMutex.
            inWriterTransaction { ClearDatabaseLambda(this@ManagerRepository)() }

            // With the markers purged, the next non-forced Xtream run downloads every selected
            // type again.
            finishedTypes.purge()

            // Resets all six per-type flows. Any observers still running propagate these Inactive
            // values.
            stateByType.values.forEach { it.value = ManagerState.Inactive() }
            _partialErrorActionable.value = false
            switchStateGeneral(ManagerState.Inactive())
        }
    }

    /** Repository that deletes the rows of the given content type. */
    internal fun getRemovableForContentType(type: ContentType = ContentType.CHOICE_CATEGORY): RemovableByMediaSource =
        when (type) {
            // Unlike replaceProviderCatalogue, this mapping also covers CHOICE_CATEGORY, which is
            // the default argument, and EPG. Any other type throws IllegalArgumentException.
            ContentType.CHOICE_CHANNEL -> streamRepository
            ContentType.CHOICE_VOD -> vodRepository
            ContentType.CHOICE_SERIE -> serieRepository
            ContentType.CHOICE_PLAYLIST -> playlistRepository
            ContentType.CHOICE_CATEGORY -> categoryRepository
            ContentType.CHOICE_EPG -> programmeRepository
            else -> throw IllegalArgumentException("Unsupported content type for deletion: $type")
        }

    private fun updateState(flow: MutableStateFlow<ManagerState>, state: ManagerState) {
        flow.value = state
    }

    /** Runs the Xtream or M3U sync jobs of [credential] under its per-media-source lock. */
    internal suspend fun executeTheAsyncJobsParCredential(
        credential: CredentialType,
        force: Boolean,
        trigger: SyncTrigger,
    ) {
        // The lock is keyed by mediaSourceId. executeXtreamJobs and executeM3UJobs take no
        // syncGate lock themselves, so only calls that go through here are serialized by it.
        syncGate.withLock(credential.mediaSourceId) {
            ExecuteTheAsyncJobsParCredentialLambda(credential, this, force, trigger)()
        }
    }

    private companion object {
        /** Returns the title, or null when it is null or blank. */
        private fun String?.normalizeGroupTitle(): String? = this?.takeIf { it.isNotBlank() }

        /** Non-negative id built from the media source id (high bits) and the group title hash (low bits). */
        private fun stableCategoryIdFromGroupTitle(groupTitle: String?, mediaSourceId: Long): Long {
            // Titles that were null after normalization share this key, and therefore one category
            // id per source.
            val key = groupTitle ?: "__uncategorized__"
            // The high 32 bits come from the source's hash and the low 32 bits from the title's
            // hash; the last mask clears the sign bit. For example, source 3 and a key hash of 16
            // give (3 shl 32) or 16 = 12884901904. Two titles with equal hashCode in the same
            // source get the same id.
            return ((mediaSourceId.hashCode().toLong() shl 32) or (key.hashCode().toLong() and 0xffffffffL)) and
                0x7fffffffffffffffL
        }

        /** Id per distinct URL from its hash; a URL whose hash is taken gets the next id that no URL hashes to. */
        private fun assignStreamIds(urls: List<String>): Map<String, Long> {
            // Example: URLs A, B and C with masked hashes 5, 5 and 6 give natural {5, 6}. A takes
            // 5. B finds 5 used, skips 6 because it is natural, and takes 7. C takes 6.
            // Assignments after a collision depend on the order of the URLs.
            val distinct = urls.distinct()
            val natural = distinct.map { (it.hashCode() and Int.MAX_VALUE).toLong() }.toSet()
            val used = HashSet<Long>()
            return distinct.associateWith { url ->
                var id = (url.hashCode() and Int.MAX_VALUE).toLong()
                if (!used.add(id)) {
                    do {
                        // The mask keeps ids within 0..2147483647, and the step after 2147483647
                        // wraps to 0.
                        id = (id + 1) and Int.MAX_VALUE.toLong()
                    } while (id in natural || !used.add(id))
                }
                id
            }
        }

        /** OOM detection via class name. */
        private fun isOutOfMemory(e: Throwable): Boolean =
            e::class.simpleName?.contains("OutOfMemory", ignoreCase = true) == true
    }

}

/**
 * How long a derived general state must hold before the combined observer publishes it.
 */
private const val DEBOUNCE_STATE_TRANSITION_MS = 1_000L
