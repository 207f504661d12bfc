package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.platformFileSystem
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.utils.parseFile
import java.util.concurrent.CancellationException
import kotlin.reflect.KSuspendFunction4
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.sync_error_no_epg
import okio.Path

/**
 * Drives EPG sync for Xtream credentials and reports progress as ManagerState values on a
 * per-content-type flow.
 */
class ManagerRepository(
    private val downloadEpgXml: KSuspendFunction4<String, String, String, String, Path>,
    private val programmeRepository: ProgrammeRepository,
    internal val syncGate: CredentialSyncGate,
    private val log: Logger,
) {

    //region ------------------------------------------ EPG ------------------------------------------

    private suspend fun downloadGuide(
        credentialType: CredentialType.Xtream,
        stateFlow: MutableStateFlow<ManagerState>
    ) {
        try {
            stateFlow.value = ManagerState.DownloadingItems()
            // A missing port throws here, before any download, and is reported through the generic
            // catch below.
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
            val parseDuration = parseMark.elapsedNow()

            // An empty parse result is treated as a failure: the state never reaches
            // InsertingItems or Finished, and nothing is written.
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
            // Only the sanitized message is logged; handleError still receives the original
            // throwable.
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
        // If no flow exists for the type, the retry stops before taking the lock, and no state is
        // changed.
        val stateFlow = try {
            getFlowForContentType(contentType)
        } catch (e: Throwable) {
            log.e("Retry aborted, no flow for $contentType", e); return
        }

        // Runs under the global lock so the retry does not overlap another sync job.
        syncGate.withGlobalLock {
            try {
                // The general state is reset before this type's flow moves to Starting.
                switchStateGeneral(ManagerState.Inactive())

                updateState(stateFlow, ManagerState.Starting())

                // The 1.5 s pause holds the global lock and can be cancelled.
                delay(1500)

                downloadByContentType(credentialType, contentType)

                // An empty credential list falls back to the default set, so finalization always
                // covers at least ContentType.listContentToDownload.
                val listCT = credentialType.listContentType.ifEmpty { ContentType.listContentToDownload }
                finalizeGeneralState(listCT)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // A failure is recorded twice: on this content type's flow and as the general
                // Exception state.
                handleError(stateFlow, t)
                switchStateGeneral(ManagerState.Exception(t))
            }
        }
    }

    private companion object
}
