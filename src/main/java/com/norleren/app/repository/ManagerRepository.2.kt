package com.norleren.app.repository

import androidx.room3.useWriterConnection

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.ktor.LocalizedThrowable
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.manager.isTerminal
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.room.AppDatabase
import com.norleren.app.sync.FinishedTypeRegistry
import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KSuspendFunction5
import kotlin.time.TimeSource

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.sync_error_no_categories
import ixlatia.composeapp.generated.resources.sync_error_no_items

class ManagerRepository(
    private val downloadCategoriesXstream: KSuspendFunction5<String, String, String, String, ContentType, List<GenericDataResponse>>,
    private val downloadItemsXstream: KSuspendFunction5<String, String, String, String, ContentType, List<GenericDataResponse>>,
    private val appDatabase: AppDatabase,
) {
    private val log: Logger = Logger.withTag("ManagerRepository")

    /** Progress flow per content type. */
    private val stateByType: Map<ContentType, MutableStateFlow<ManagerState>> = ContentType.entries.associateWith { MutableStateFlow<ManagerState>(ManagerState.Inactive()) }

    private val finishedTypes = FinishedTypeRegistry(appDatabase.mediaSourceDao())

    /** Serializes Room writer transactions. */
    private val writerMutex = Mutex()

    private fun resetNonTerminalStates(listContentType: List<ContentType>) {
        listContentType.forEach { flow ->
            val sf = stateByType[flow] ?: return@forEach
            // Terminal states are kept so the last result stays visible; only in-progress states
            // go back to Inactive.
            if (sf.value.isTerminal.not()) sf.value = ManagerState.Inactive()
        }
    }

    /**
     * Log the error at error level and update flow state.
     *
     * The stack trace is passed through [ErrorSanitizer] before it is logged.
     */
    private fun handleError(flow: MutableStateFlow<ManagerState>, exception: Throwable) {
        flow.value = ManagerState.Exception(exception)
        log.e("ERROR: ${exception::class.simpleName}")
        log.e(ErrorSanitizer.sanitizeDiagnostic(exception.stackTraceToString(), Int.MAX_VALUE).orEmpty())
    }

    private fun CredentialType.Xtream.baseUrl(): String =
        serverInfo.serverProtocol + "://" + serverInfo.url

    private suspend fun <T> inWriterTransaction(block: suspend () -> T): T =
        writerMutex.withLock {
            val start = TimeSource.Monotonic.markNow()
            appDatabase.useWriterConnection { block() }
        }

    suspend fun downloadByContentType(credentialType: CredentialType.Xtream, contentType: ContentType) {
        val flow = getFlowForContentType(contentType)
        try {
            if (contentType == ContentType.CHOICE_EPG)
                downloadGuide(credentialType, flow)
            else
                downloadCategoryThenItems(credentialType, contentType, flow)
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops; recording it as an
            // Exception state would swallow the cancel.
            throw cause
        } catch (cause: Throwable) {
            handleError(flow, cause)
        }
        // Every outcome other than Finished clears the marker, including the Exception states set
        // for empty category or item lists.
        if (flow.value !is ManagerState.Finished) {
            // Not finished: clear the marker for this type.
            finishedTypes.clear(contentType)
            return
        }
        finishedTypes.markFinished(contentType, credentialType.mediaSourceId)
    }

    private suspend fun downloadCategoryThenItems(
        credentialType: CredentialType.Xtream,
        contentType: ContentType,
        flow: MutableStateFlow<ManagerState>,
    ) {
        flow.value = ManagerState.DownloadingCategory()
        val listCategory: List<GenericDataResponse> = downloadCategoriesXstream(
            credentialType.userInfo.username,
            credentialType.userInfo.password,
            credentialType.serverInfo.port!!,
            credentialType.baseUrl(),
            contentType,
        )
        // Empty categories stop the sync before any item download, so the stored catalogue is left
        // as it was.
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
            if (listItem.isEmpty()) handleError(flow, LocalizedThrowable(Res.string.sync_error_no_items, "NotAvailable Data (items)"))
            else {
                flow.value = ManagerState.InsertingItems()
                replaceProviderCatalogue(
                    credentialType.mediaSourceId,
                    contentType,
                    listCategory,
                    listItem,
                    flow,
                )
                // Finished is set only after replaceProviderCatalogue returns; if it throws, the
                // state becomes Exception instead.
                flow.value = ManagerState.Finished()
            }
        }
    }

}
