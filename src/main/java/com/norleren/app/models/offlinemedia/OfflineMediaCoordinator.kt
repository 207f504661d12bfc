package com.norleren.app.models.offlinemedia

import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ktor.OfflineMediaDownloadResult
import com.norleren.app.ktor.OfflineMediaDownloader
import com.norleren.app.ktor.XtreamMediaUrl
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.player.TimeshiftUrl
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaDao
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaErrorKind
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Orchestrates the offline-media download queue.
 *
 * Model: **at most [MAX_CONCURRENT]** running download. A long-lived worker loop
 * acquires a concurrency slot, then claims the next QUEUED row (claimNextQueued flips
 * it to DOWNLOADING) and spawns its download job. A row is only claimed when a job
 * can actually start, so a DOWNLOADING row corresponds to a live job.
 *
 * Boot recovery puts DOWNLOADING rows left by a previous run back in the queue.
 *
 * Events are emitted per item: one on completion, one on failure.
 *
 * Deleting a row deletes its files.
 */
class OfflineMediaCoordinator internal constructor(
    internal val repository: OfflineMediaRepository,
    private val downloader: OfflineMediaDownloader,
    internal val dao: OfflineMediaDao,
    private val credentialRepository: CredentialRepository,
) : OfflineMediaPurge {

    internal val log = Logger.withTag("OfflineMediaCoordinator")

    /**
     * SupervisorJob keeps one failing download or detached block from cancelling the worker loop
     * or the other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    internal val _activeProgress = MutableStateFlow<OfflineMediaProgress?>(null)
    /** Single-slot progress of the single in-flight download. */
    val activeProgress: StateFlow<OfflineMediaProgress?> = _activeProgress.asStateFlow()

    /**
     * With no replay and DROP_OLDEST, emit never suspends. Events with no collector are lost, and
     * a slow collector loses all but the newest 8.
     */
    private val _events = MutableSharedFlow<OfflineMediaEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<OfflineMediaEvent> = _events.asSharedFlow()

    internal val activeMutex = Mutex()
    /** entityId → active download job. */
    internal val activeJobs = mutableMapOf<Long, Job>()

    /** Held by a purge for its whole run, and by the worker loop from claim to job registration. */
    private val purgeMutex = Mutex()

    /** Wakes the worker loop when a row is enqueued / freed / resumed. */
    private val kickChannel = Channel<Unit>(Channel.CONFLATED)

    /** Global concurrency cap: one live download at a time (see class doc). */
    private val slots = Semaphore(MAX_CONCURRENT)

    private var started = false

    fun start() {
        // Without a persistent destination to download into, the worker loop never
        // starts (enqueue is gated too).
        if (!platformFileSystemPersists) return
        // Later calls return here, so one start launches one worker loop. When the platform does
        // not persist files, started stays false.
        if (started) return
        started = true
        scope.launch {
            // Bounded so the worker loop always starts, even if recovery hangs.
            val recovered = withTimeoutOrNull(BOOT_RECOVERY_TIMEOUT_MS) {
                // Rows left DOWNLOADING by a previous run have no live job: queue them again.
                BootRecovery(this@OfflineMediaCoordinator).recover()
            }
            // A failed reset is still caught as a non-null Result, so only the timeout reaches
            // this warning.
            if (recovered == null) {
                log.w { "boot recovery timed out after ${BOOT_RECOVERY_TIMEOUT_MS}ms — starting worker anyway" }
            }
            log.d { "workerLoop starting" }
            workerLoop()
        }
    }

    /**
     * Queue [item] for download. Rejected when already present, when the disk is
     * nearly full, or when the platform or item is not supported.
     */
    suspend fun enqueue(
        item: MyGenericDataItemGrid,
        serieTitle: String? = null,
        serieCover: String? = null,
    ): OfflineMediaEnqueueResult {
        if (!platformFileSystemPersists) {
            log.w { "enqueue refusé (${item.name}) : plateforme non supportée" }
            return OfflineMediaEnqueueResult.NotSupported
        }

        // The draft is built before the disk check, so an unsupported item reports NotSupported
        // rather than DISK_FULL.
        val entity = draftFor(item, serieTitle, serieCover)
            ?: run {
                log.w {
                    "enqueue refusé (${item.name}) : item non téléchargeable (" +
                        "${item.contentType}, ${item::class.simpleName})"
                }
                return OfflineMediaEnqueueResult.NotSupported
            }

        val freeBytes = repository.freeSpaceBytes()
        // 536,870,912 bytes is 512 MiB. A null free-space value means unknown, and enqueue goes
        // ahead.
        if (freeBytes != null && freeBytes < 536_870_912L) {
            log.w { "enqueue refusé (${entity.title}) : espace disque libre=$freeBytes < marge=536870912" }
            return OfflineMediaEnqueueResult.Rejected(OfflineMediaErrorKind.DISK_FULL)
        }

        // LIVE_RECORDING rows dedup by (mediaSourceId, streamId, programmeStartSec);
        // the others by (mediaSourceId, kind, streamId).
        val existing = if (entity.content_kind == OfflineMediaKind.LIVE_RECORDING) {
            // A recording with no programme start skips the lookup and goes straight to insert.
            entity.programme_start_sec?.let { programmeStartSec ->
                dao.getRecordingByBusinessKey(entity.mediaSourceId, entity.stream_id, programmeStartSec)
            }
        } else {
            dao.getByBusinessKey(entity.mediaSourceId, entity.content_kind, entity.stream_id)
        }
        if (existing != null) {
            // QUEUED, DOWNLOADING and DONE rows are left untouched. The kick only wakes the loop
            // in case the row is waiting.
            if (existing.status != OfflineMediaStatus.ERROR) {
                log.d { "enqueue ignoré (${entity.title}) : ligne ${existing.id} déjà présente (${existing.status})" }
                kick()
                return OfflineMediaEnqueueResult.AlreadyPresent
            }
            // Revive an ERROR row in place.
            log.d { "enqueue (${entity.title}) : ligne ${existing.id} en ERROR → relance" }
            // The row keeps its id and path. Passing null clears the previous error kind.
            dao.updateStatus(existing.id, OfflineMediaStatus.QUEUED, null, nowMs())
            kick()
            return OfflineMediaEnqueueResult.Enqueued
        }

        val inserted = dao.insert(entity)
        // -1: no row was inserted — treat as already present.
        if (inserted == -1L) {
            kick()
            return OfflineMediaEnqueueResult.AlreadyPresent
        }

        log.d { "enqueued ${entity.content_kind} ${entity.stream_id} (${entity.title})" }
        kick()
        return OfflineMediaEnqueueResult.Enqueued
    }

    /** Queue a whole season ([MyEpisode] rows). */
    suspend fun enqueueSeason(
        episodes: List<MyEpisode>,
        serieTitle: String?,
        serieCover: String?,
    ): List<OfflineMediaEnqueueResult> = episodes.map { episode ->
        enqueue(
            item = episode,
            serieTitle = serieTitle,
            serieCover = serieCover,
        )
    }

    /** Whether [item] can be downloaded on this platform. */
    fun isDownloadable(item: MyGenericDataItemGrid): Boolean =
        platformFileSystemPersists && draftFor(item, null, null) != null

    /**
     * The `(content_kind, stream_id)` business key for [item], or null when it is not
     * downloadable.
     */
    fun businessKeyFor(item: MyGenericDataItemGrid): Pair<OfflineMediaKind, Int>? =
        draftFor(item, null, null)?.let { it.content_kind to it.stream_id }

    /** Fire-and-forget a suspend block on the coordinator scope. */
    fun runDetached(block: suspend () -> Unit) {
        scope.launch { block() }
    }

    /** Retry a failed row. Kicks the worker loop. */
    suspend fun retry(id: Long) {
        val row = dao.getById(id) ?: return
        if (row.status != OfflineMediaStatus.ERROR) return
        // Only ERROR rows are retried, and other statuses are ignored.
        dao.updateStatus(id, OfflineMediaStatus.QUEUED, null, nowMs())
        kick()
    }

    /** Cancel an in-progress download. Deletes the row + file. */
    suspend fun cancel(id: Long) {
        // Cancel and delete do the same thing: the job, the files and the row all go.
        removeRowAndArtifacts(id)
    }

    /** Delete a download: row + file on disk. */
    suspend fun delete(id: Long) = removeRowAndArtifacts(id)

    /**
     * Cancel the running downloads that belong to [mediaSourceId], then purge its rows
     * and files through the repository, and re-kick the queue.
     */
    override suspend fun purgeForMediaSource(mediaSourceId: Long) {
        // Copy the map under the lock, then cancel and join outside it. The completion cleanup
        // takes the same mutex, so it is never stuck behind this wait.
        purgeMutex.withLock {
            val inFlight = activeMutex.withLock { activeJobs.toMap() }
            inFlight.forEach { (entityId, job) ->
                val row = runCatching { dao.getById(entityId) }.getOrNull() ?: return@forEach
                // A row that cannot be read, or is already gone, is skipped. Its job keeps running.
                if (row.mediaSourceId == mediaSourceId) job.cancelAndJoin()
            }
            repository.purgeForMediaSource(mediaSourceId)
        }
        kick()
    }

    /**
     * Stop every download and wipe the whole offline store, then re-kick the queue.
     */
    override suspend fun purgeAll() {
        purgeMutex.withLock {
            val allJobs = activeMutex.withLock { activeJobs.values.toList() }
            // Each job is joined before the store is purged, so no download is still writing into
            // files being wiped.
            allJobs.forEach { it.cancelAndJoin() }
            repository.purgeAll()
        }
        kick()
    }

    /** Wake the worker loop to (re)evaluate claimable rows. Idempotent. */
    internal fun kick() {
        // On the CONFLATED channel this send does not fail while the channel is open, so the
        // result is ignored.
        kickChannel.trySend(Unit)
    }

    /**
     * Single global worker loop. Acquires a concurrency slot, claims the next QUEUED
     * row, and spawns its download; the slot is released when that job finishes
     * (including cancellation/error), freeing one slot for the next claim.
     */
    private suspend fun workerLoop() {
        // Consecutive claim failures drive an exponential back-off.
        var claimFailures = 0
        while (true) {
            // With MAX_CONCURRENT at 1, this blocks for as long as the one download runs.
            slots.acquire() // wait for a free concurrency slot
            purgeMutex.lock()
            val claimAttempt = runCatching { dao.claimNextQueued(nowMs()) }
            val claimException = claimAttempt.exceptionOrNull()
            // Never swallow cancellation.
            if (claimException is CancellationException) {
                // Give the permit back before rethrowing, or the loop's replacement would wait
                // forever on acquire.
                purgeMutex.unlock()
                slots.release()
                throw claimException
            }
            val claimed = claimAttempt.getOrNull()
            if (claimed == null) {
                // Release before sleeping so no permit is held while nothing is downloading.
                purgeMutex.unlock()
                slots.release()
                if (claimException != null) {
                    // Worked numbers: failures 1, 2, 3 and 6 give 1000, 2000, 4000 and 32000 ms,
                    // and 7 or more give 60000 ms. Capping the shift at 16 keeps the shifted value
                    // far below the Long range before the clamp.
                    claimFailures++
                    // Cap the exponent; the delay is clamped to 60 s anyway.
                    val backoffMs = (BASE_CLAIM_FAILURE_BACKOFF_MS shl (claimFailures - 1).coerceAtMost(16))
                        .coerceAtMost(MAX_CLAIM_FAILURE_BACKOFF_MS)
                    log.e(claimException) { "claimNextQueued failed (#$claimFailures) — retry in ${backoffMs}ms" }
                    // Sleep the back-off, but a kick still wakes us immediately.
                    withTimeoutOrNull(backoffMs) { kickChannel.receive() }
                } else {
                    // The channel is CONFLATED, so many kicks collapse into one wake-up. A kick
                    // sent while the loop was busy is kept and makes this receive return at once.
                    kickChannel.receive() // nothing queued — sleep until a kick
                }
                continue
            }
            claimFailures = 0
            val entityId = claimed.id
            log.d { "claimed id=$entityId ${claimed.content_kind} stream=${claimed.stream_id} (${claimed.title})" }
            // Hold the slot for the claimed row's full download, then release.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                runOne(claimed)
            }
            job.invokeOnCompletion {
                // This fires on every end of the job: success, failure, cancellation while
                // running, and cancellation before start. So the single permit is always returned.
                slots.release()
                // Completion handlers cannot suspend, so the registry cleanup runs in a new
                // coroutine; the entry is removed only if it still holds this very job.
                scope.launch {
                    activeMutex.withLock {
                        // The identity check matters when the same row is re-queued and claimed
                        // again. The old job's late cleanup must not remove the newer job's entry.
                        if (activeJobs[entityId] === job) activeJobs.remove(entityId)
                    }
                    kick()
                }
            }
            // The entry is written before start, so cancel, delete and purge can find the job for
            // its whole run.
            activeMutex.withLock { activeJobs[entityId] = job }
            purgeMutex.unlock()
            job.start()
        }
    }

    private suspend fun runOne(claimed: OfflineMediaEntity) {
        // claimed is a snapshot taken at claim time. Re-read the row, because it may have been
        // deleted or changed before this job started.
        val entity = dao.getById(claimed.id) ?: return
        if (entity.status != OfflineMediaStatus.DOWNLOADING) return // cancelled before runOne

        val url = buildDownloadUrl(entity)
        if (url == null) {
            markFailed(entity, OfflineMediaErrorKind.UNKNOWN)
            return
        }

        _activeProgress.value = OfflineMediaProgress(
            entityId = entity.id,
            downloadedBytes = entity.downloaded_bytes,
            totalBytes = entity.total_bytes,
        )

        // Throttle DB writes: persist progress every 256 KiB or 2 s, whichever comes first.
        var lastPersistMs = 0L
        // lastPersistMs starts at 0, so the first callback always persists: now minus 0 is at
        // least 2000.
        var lastPersistBytes = entity.downloaded_bytes

        // Free space is checked once, as soon as the total size is known.
        var diskChecked = false

        // Rolling speed estimate: samples are folded into an EWMA.
        var lastSpeedMs = 0L
        var lastSpeedBytes = entity.downloaded_bytes
        var smoothedBps: Double? = null

        val targetPath = repository.absolutePathFor(entity)
        val result = downloader.download(
            url = url,
            finalPath = targetPath,
            expectedTotalBytes = entity.total_bytes,
            onProgress = { downloaded, total ->
                val now = nowMs()
                if (!diskChecked && total != null) {
                    diskChecked = true
                    val free = repository.freeSpaceBytes()
                    // This only warns, and the download goes on. Example: total 1,000,000,000,
                    // downloaded 100,000,000 and free 800,000,000 leave 900,000,000 remaining,
                    // which is more than free, so it warns.
                    if (free != null && free < total - downloaded) {
                        log.w { "espace disque insuffisant pour ${entity.title} : libre=$free, restant=${total - downloaded}" }
                    }
                }
                if (now - lastSpeedMs >= 500L) {
                    // The first sample only records a baseline. A speed appears once a later
                    // callback arrives at least 500 ms after it.
                    if (lastSpeedMs != 0L) {
                        // EWMA worked example: previous estimate 1,000,000 B/s and sample
                        // 2,000,000 B/s give 0.7 × 1,000,000 + 0.3 × 2,000,000 = 1,300,000 B/s.
                        val sampleBps = (downloaded - lastSpeedBytes) * 1000.0 / (now - lastSpeedMs)
                        smoothedBps = smoothedBps?.let { it * 0.7 + sampleBps * 0.3 } ?: sampleBps
                    }
                    lastSpeedMs = now
                    lastSpeedBytes = downloaded
                }
                _activeProgress.value = OfflineMediaProgress(
                    entityId = entity.id,
                    downloadedBytes = downloaded,
                    totalBytes = total,
                    bytesPerSecond = smoothedBps?.toLong(),
                )
                if (downloaded - lastPersistBytes >= 256L * 1024L || now - lastPersistMs >= 2_000L) {
                    dao.updateProgress(entity.id, downloaded, total, now)
                    lastPersistMs = now
                    lastPersistBytes = downloaded
                }
            },
        )

        when (result) {
            is OfflineMediaDownloadResult.Done -> {
                // Flush final progress then mark done.
                dao.updateProgress(entity.id, result.totalBytes, result.totalBytes, nowMs())
                // Stitch the timestamps of a LIVE_RECORDING capture before marking it done.
                repairRecordingTimeline(entity)
                dao.markDone(entity.id, nowMs())
                _events.emit(OfflineMediaEvent.Completed(entity.title))
                log.d { "DONE ${entity.title} (${result.totalBytes} B)" }
            }
            is OfflineMediaDownloadResult.Failed -> {
                log.e(result.cause) { "FAILED ${entity.title}: ${result.kind} http=${result.httpStatus}" }
                markFailed(entity, result.kind)
            }
        }
    }

    /**
     * Repair the timeline of a finished LIVE_RECORDING capture. No-op for other kinds.
     * Blocking disk I/O runs on the IO dispatcher.
     *
     * Best-effort: any failure here is logged and does not fail the download — the
     * file on disk is kept as is.
     */
    private suspend fun repairRecordingTimeline(entity: OfflineMediaEntity) {
        if (entity.content_kind != OfflineMediaKind.LIVE_RECORDING) return
        try {
            withContext(ioDispatcherMultiplatform) { repository.repairRecordingTimeline(entity) }
                ?.let { result ->
                    if (result.unchanged) {
                        // The timeline was already continuous; the file was left untouched.
                        log.d { "timeline déjà continue: ${entity.title}" }
                    } else {
                        log.d {
                            "timeline recousue: ${entity.title} — ${result.seams} soudure(s), " +
                                "${result.pcrRewritten} PCR + ${result.stampsRewritten} PTS/DTS, " +
                                "durée=${result.outputDurationSeconds}s"
                        }
                    }
                }
        } catch (cancelled: CancellationException) {
            // Rethrow so that cancelling the job is not logged as a failed repair.
            throw cancelled
        } catch (recovering: Throwable) {
            log.e(recovering) {
                "recouture de la timeline impossible pour ${entity.title} — fichier conservé tel quel"
            }
        }
    }

    /** Mark [entity] as failed with [kind] and notify. Shared by the download-result branch and the no-URL early return. */
    private suspend fun markFailed(entity: OfflineMediaEntity, kind: OfflineMediaErrorKind) {
        // The status is written before the event, so a listener that reads the row sees ERROR.
        dao.updateStatus(entity.id, OfflineMediaStatus.ERROR, kind, nowMs())
        _events.emit(OfflineMediaEvent.Failed(entity.title, kind))
    }

    private suspend fun removeRowAndArtifacts(id: Long) {
        activeMutex.withLock {
            // Cancel and wait for the running job first, so the downloader has stopped writing
            // before its files and row are removed.
            activeJobs[id]
        }?.cancelAndJoin()

        val entity = dao.getById(id)
        if (entity != null) {
            downloader.deleteArtifacts(repository.absolutePathFor(entity))
            dao.deleteById(id)
        }
        // runOne never clears the progress slot itself. Without this, a removed row would keep
        // showing its last progress.
        if (_activeProgress.value?.entityId == id) {
            _activeProgress.value = null
        }
        kick() // free slot → worker loop picks the next QUEUED row
    }

    // -- helpers -------------------------------------------------------------

    /**
     * Build a fresh [OfflineMediaEntity] draft (id = 0) for [item]. Returns null when
     * [item] is not downloadable.
     */
    private fun draftFor(
        item: MyGenericDataItemGrid,
        serieTitle: String?,
        serieCover: String?,
    ): OfflineMediaEntity? {
        if (!isDownloadableItem(item)) return null
        val now = nowMs()
        return when (item) {
            is MyVod -> OfflineMediaEntity(
                mediaSourceId = item.mediaSourceId,
                content_kind = OfflineMediaKind.VOD,
                stream_id = item.streamId,
                title = item.name,
                cover_url = item.cover.takeIf { it.isNotBlank() },
                container_extension = item.extension,
                status = OfflineMediaStatus.QUEUED,
                file_path = OfflineMediaRepository.relativePathFor(
                    item.mediaSourceId, OfflineMediaKind.VOD, item.streamId, item.extension,
                ),
                created_at_ms = now,
                updated_at_ms = now,
            )
            is MyEpisode -> OfflineMediaEntity(
                mediaSourceId = item.mediaSourceId,
                content_kind = OfflineMediaKind.EPISODE,
                stream_id = item.streamId,
                serie_stream_id = item.parentId.toInt(),
                season = item.season,
                episode_num = item.episodeNum,
                serie_title = serieTitle,
                serie_cover = serieCover,
                title = item.name,
                cover_url = item.cover.takeIf { it.isNotBlank() },
                container_extension = item.extension,
                status = OfflineMediaStatus.QUEUED,
                file_path = OfflineMediaRepository.relativePathFor(
                    item.mediaSourceId, OfflineMediaKind.EPISODE, item.streamId, item.extension,
                ),
                created_at_ms = now,
                updated_at_ms = now,
            )
            // Live recording / catch-up: no download URL is stored here —
            // [buildDownloadUrl] builds the timeshift URL at run time from the programme window.
            is ArchivePlayableStream -> {
                // Integer minutes, at least 1. Example: start 3600 and stop 5430 give 1830 / 60 =
                // 30 min. A window shorter than 60 s gives 1.
                val durationMin = ((item.stopSec - item.programmeStartSec) / 60L).coerceAtLeast(1L)
                OfflineMediaEntity(
                    mediaSourceId = item.mediaSourceId,
                    content_kind = OfflineMediaKind.LIVE_RECORDING,
                    stream_id = item.streamId,
                    programme_start_sec = item.programmeStartSec,
                    programme_stop_sec = item.stopSec,
                    duration_min = durationMin,
                    title = item.programmeTitle ?: item.name,
                    cover_url = item.cover.takeIf { it.isNotBlank() },
                    container_extension = ".ts",
                    status = OfflineMediaStatus.QUEUED,
                    file_path = OfflineMediaRepository.relativePathForRecording(
                        item.mediaSourceId, item.streamId, item.programmeStartSec,
                    ),
                    created_at_ms = now,
                    updated_at_ms = now,
                )
            }
            // Direct-file choice: its `direct_source` is the download URL itself, stored as
            // source_url so [buildDownloadUrl] uses it as is.
            is MyPlayableStream if item.contentType == ContentType.CHOICE_PLAYLIST -> {
                // A choice entry with no direct source, or with no known container in its path, is
                // not downloadable.
                val directSource = item.direct_source ?: return null
                val container = downloadableContainerExtension(directSource) ?: return null
                OfflineMediaEntity(
                    mediaSourceId = item.mediaSourceId,
                    content_kind = OfflineMediaKind.VOD,
                    stream_id = item.streamId,
                    title = item.name,
                    cover_url = item.cover.takeIf { it.isNotBlank() },
                    container_extension = container,
                    source_url = directSource,
                    status = OfflineMediaStatus.QUEUED,
                    file_path = OfflineMediaRepository.relativePathFor(
                        item.mediaSourceId, OfflineMediaKind.VOD, item.streamId, container,
                    ),
                    created_at_ms = now,
                    updated_at_ms = now,
                )
            }
            else -> null
        }
    }

    /** Build the download URL for [entity] at run time. */
    private suspend fun buildDownloadUrl(entity: OfflineMediaEntity): String? {
        // Direct-file capture: the source URL is the file itself.
        entity.source_url?.let { return it }

        // A credential that is not Xtream gives no URL, and runOne then marks the row failed with
        // UNKNOWN.
        val cred = credentialRepository.getById(entity.mediaSourceId) as? CredentialType.Xtream
            ?: return null

        return when (entity.content_kind) {
            OfflineMediaKind.VOD -> XtreamMediaUrl.movie(cred, entity.stream_id, entity.container_extension)
            OfflineMediaKind.EPISODE -> XtreamMediaUrl.series(cred, entity.stream_id, entity.container_extension)
            OfflineMediaKind.LIVE_RECORDING -> {
                // A recording row with no programme window also gives no URL and ends as UNKNOWN.
                val start = entity.programme_start_sec ?: return null
                val duration = entity.duration_min ?: return null
                TimeshiftUrl.build(
                    serverProtocol = cred.serverInfo.serverProtocol,
                    url = cred.serverInfo.url,
                    port = cred.serverInfo.port,
                    username = cred.userInfo.username,
                    password = cred.userInfo.password,
                    streamId = entity.stream_id,
                    startSec = start,
                    durationMin = duration,
                    tzOffsetSec = TimeshiftUrl.serverUtcOffsetSec(cred.serverInfo, start),
                )
            }
        }
    }

    @OptIn(ExperimentalTime::class)
    internal fun nowMs(): Long = Clock.System.now().toEpochMilliseconds()

    companion object {
        /** Max concurrent downloads. */
        private const val MAX_CONCURRENT: Int = 1

        /** Bound on boot recovery so a slow first-open can't block the worker loop. */
        private const val BOOT_RECOVERY_TIMEOUT_MS: Long = 30_000

        /** Exponential back-off base for repeated claimNextQueued failures (see workerLoop). */
        private const val BASE_CLAIM_FAILURE_BACKOFF_MS: Long = 1_000

        /** Cap on the back-off so a stuck DB still re-tries within a minute. */
        private const val MAX_CLAIM_FAILURE_BACKOFF_MS: Long = 60_000

        // Container extensions supported for offline download.
        private val DOWNLOADABLE_CONTAINERS = setOf("mp4", "mkv", "avi", "mov", "webm", "m4v")
        private val STREAMING_MANIFESTS = setOf("m3u8", "m3u", "mpd")

        fun isDownloadableItem(item: MyGenericDataItemGrid): Boolean {
            // VOD and episodes pass unless the extension is a streaming manifest. Unlike direct
            // sources, they are not checked against DOWNLOADABLE_CONTAINERS.
            if (item is MyVod) return !isStreamingManifest(item.extension)
            if (item is MyEpisode) return !isStreamingManifest(item.extension)
            if (item is ArchivePlayableStream) return true
            if (item is MyPlayableStream && item.contentType == ContentType.CHOICE_PLAYLIST) {
                return item.direct_source?.let { downloadableContainerExtension(it) } != null
            }
            return false
        }

        private fun isDownloadableContainer(rawExtension: String): Boolean =
            cleanExtension(rawExtension) in DOWNLOADABLE_CONTAINERS

        private fun isStreamingManifest(rawExtension: String): Boolean =
            cleanExtension(rawExtension) in STREAMING_MANIFESTS

        // Example: ".MP4 " becomes "mp4". Every dot is removed, not only a leading one.
        private fun cleanExtension(raw: String): String = raw
            .replace(".", "")
            .replace(" ", "")
            .lowercase()

        /**
         * Extracts the extension of the last path segment of [directSource] (query string
         * and fragment stripped first) when it is a [DOWNLOADABLE_CONTAINERS] container.
         * Null = no known downloadable container.
         */
        private fun downloadableContainerExtension(directSource: String): String? {
            // Example: "/a/film.MKV?t=1#x" gives segment "film.MKV" and returns "mkv", without the
            // dot. A segment with no dot gives "", which is never a container.
            val withoutQuery = directSource.substringBefore('?').substringBefore('#')
            val lastSegment = withoutQuery.substringAfterLast('/')
            val extension = lastSegment.substringAfterLast('.', "").lowercase()
            return extension.takeIf { isDownloadableContainer(it) }
        }
    }
}
