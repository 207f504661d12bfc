/*
 * Exposes the offline media store to the UI as flows and forwards user actions to the coordinator.
 * The paged list, change signal and progress come straight from the repository and coordinator.
 * The downloaded-bytes total starts at 0 and stays active for five seconds after its last
 * collector leaves. Free space is re-queried on Dispatchers.Default each time that total emits,
 * and is null until the first query finishes.
 */
package com.norleren.app.models.offlinemedia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OfflineMediaViewModel(
    private val repository: OfflineMediaRepository,
    private val coordinator: OfflineMediaCoordinator
) : ViewModel() {
    /**
     * cachedIn keeps loaded pages in viewModelScope, so a collector that resubscribes reuses them
     * instead of paging from scratch.
     */
    val items: Flow<PagingData<OfflineMediaEntity>> =
        repository.getAllPagingDataFlow().cachedIn(viewModelScope)

    /** Emits whenever the offline media structure changes. */
    val structureChanged: Flow<Unit> = repository.structureChangedFlow()

    val activeProgress: StateFlow<OfflineMediaProgress?> = coordinator.activeProgress

    /** Emits sum of all downloaded file sizes in bytes. */
    val totalDownloadedBytes: StateFlow<Long> = repository.totalDownloadedBytesFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0L)

    /** Free space in bytes.
     * Re-checked whenever totalDownloadedBytes changes. */
    val freeDiskBytes: StateFlow<Long?> = totalDownloadedBytes
        .map { repository.freeSpaceBytes() }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Each action returns its Job so callers can await it; all three end when the ViewModel is
     * cleared.
     */
    fun cancel(id: Long): Job = viewModelScope.launch { coordinator.cancel(id) }
    fun delete(id: Long): Job = viewModelScope.launch { coordinator.delete(id) }
    fun retry(id: Long): Job = viewModelScope.launch { coordinator.retry(id) }
}
