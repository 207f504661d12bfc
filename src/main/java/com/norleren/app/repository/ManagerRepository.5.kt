package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.sync.SyncTrigger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class ManagerRepository(
    private val syncGate: CredentialSyncGate,
    private val categoryRepository: CategoryRepository,
    private val log: Logger,
) {

    private suspend fun insertCategories(mediaSourceId: Long, contentType: ContentType, categories: List<GenericDataResponse>, flow: MutableStateFlow<ManagerState>) {
        // The coroutines CancellationException is this same JVM type, so coroutine cancellation is
        // caught by the first clause and rethrown without being reported through handleError.
        try {
            categoryRepository.addItems(mediaSourceId, contentType, categories)
        } catch (e: CancellationException) {
            // Cancellation is not an error; let it propagate untouched.
            throw e
        } catch (e: Exception) {
            // Rethrown after handleError so the caller still sees the failure and stops.
            handleError(flow, e); throw e
        }
        // Runs only after addItems succeeds.
        try {
            log.d("Categories inserted for $contentType")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(flow, e); throw e
        }
    }

    suspend fun loadDataFromAPI(appInForeground: Boolean, credentialType: CredentialType, force: Boolean, trigger: SyncTrigger = SyncTrigger.BACKGROUND
    ) {
        // This repository is passed into the block.
        syncGate.withGlobalLock(loadDataFromAPIBlock(appInForeground, credentialType, this, force, trigger))
    }
}
