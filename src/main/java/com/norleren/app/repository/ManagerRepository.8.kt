package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.platformFileSystem
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.m3u.M3UParser
import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.manager.isAllowedToExecute
import com.norleren.app.models.manager.syncGateLog
import com.norleren.app.response.category.CategoryReponse
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.sync.ActiveSync
import com.norleren.app.sync.SyncTrigger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.sync_error_m3u_empty
import okio.buffer

class ManagerRepository(
    val m3uDownloader: M3UDownloader,
    private val m3uParser: M3UParser
) {
    private val _activeSync = MutableStateFlow<ActiveSync?>(null)

    private val log: Logger = Logger.withTag("ManagerRepository")

    private var combinedJob: Job? = null

    private var partialActionJob: Job? = null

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
        val flow = getFlowForContentType(ContentType.CHOICE_PLAYLIST)

        // States are reset before the active sync is published, so no stale progress from an
        // earlier run shows under it.
        flow.value = ManagerState.Inactive()
        switchStateGeneral(ManagerState.Inactive())
        val caption = credential.accountName
        _activeSync.value = ActiveSync(credential.mediaSourceId, trigger, caption)
        startObserveCombinedState(credential.listContentType)
        val mediaSourceId = credential.mediaSourceId
        var cancelled = false
        var error: Throwable? = null
        try {
            flow.value = ManagerState.DownloadingCategory()

            log.d("M3U download starting for mediaSourceId=$mediaSourceId")
            val downloadUrl = credential.url
            val localFile = m3uDownloader.download(downloadUrl)
            val content = try {
                platformFileSystem().source(localFile).buffer().use { it.readUtf8() }
            } finally {
                // Runs even if reading fails, so the downloaded copy never outlives this call.
                m3uDownloader.deleteDownloadedCopy(downloadUrl)
            }
            val parsed = m3uParser.parse(content)
            log.d("M3U parsed: ${parsed.size} entries")

            if (parsed.isEmpty()) {
                handleError(
                    flow,
                    LocalizedThrowable(
                        Res.string.sync_error_m3u_empty,
                        "NotAvailable Data (M3U empty or unparseable)"
                    )
                )
                // Returning inside try still runs the finally block, which finalizes the states
                // and clears the active sync.
                return
            }

            // M3U has no server categories: categories are derived from group-title.
            val categories: List<CategoryReponse> = parsed
                .map { it.groupTitle.normalizeGroupTitle() }
                .distinct()
                .map { groupTitle ->
                    CategoryReponse(
                        categoryId = stableCategoryIdFromGroupTitle(groupTitle, mediaSourceId),
                        categoryName = groupTitle ?: "Uncategorized",
                        null
                    )
                }

            val streams: List<TvStreamResponse> = parsed.map { entry ->
                val normalizedGroupTitle = entry.groupTitle.normalizeGroupTitle()
                TvStreamResponse(
                    null,
                    name = entry.name,
                    streamType = "live",
                    streamId = (entry.streamUrl.hashCode() and Int.MAX_VALUE).toLong(),
                    streamIcon = entry.tvgLogo,
                    epgChannelId = entry.tvgId,
                    null,
                    null,
                    categoryId = stableCategoryIdFromGroupTitle(normalizedGroupTitle, mediaSourceId).toString(),
                    null,
                    null,
                    directSource = entry.streamUrl,
                    null,
                    null
                )
            }

            flow.value = ManagerState.InsertingItems()
            replaceProviderCatalogue(
                mediaSourceId = mediaSourceId,
                contentType = ContentType.CHOICE_PLAYLIST,
                categoryDto = categories,
                streamDto = streams,
                flow = flow
            )
            flow.value = ManagerState.Finished()
            // Reached only when download, parse and insert all succeeded, so a failed sync leaves
            // the refresh time unchanged.
            markRefreshedIfNoError(credential)
            log.d("M3U sync finished for mediaSourceId=$mediaSourceId")

        } catch (e: CancellationException) {
            // Cancellation propagates (structured concurrency): cleared after the
            // finally below, then rethrown.
            cancelled = true
            // Kept so it can be rethrown after the finally block has cleaned up.
            error = e
        } catch (t: Throwable) {
            // Other failures are absorbed here and not rethrown, so the caller returns normally.
            handleError(flow, t)
            handleThrowable(t)
        } finally {
            if (cancelled) {
                combinedJob?.cancel()
                partialActionJob?.cancel()
                // A cancelled run is reset rather than finalized, so no in-progress state survives
                // the cancellation.
                resetNonTerminalStates(credential.listContentType)
                switchStateGeneral(ManagerState.Inactive())
            } else {
                finalizeGeneralState(credential.listContentType)
            }
            _activeSync.value = null
        }
        // Only a cancellation is ever stored, so only a cancellation escapes this function.
        error?.let { throw it }
    }

}
