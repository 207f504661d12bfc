package com.norleren.app.models.offlinemedia

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock

/**
 * Runs when one worker's job ends: drops the job record for [id] only if it
 * still points at this [job], clears that row's progress and kicks the queue.
 */
private class WorkerLoopCleanup(
    private val coordinator: OfflineMediaCoordinator,
    private val id: Long,
    private val job: Job,
) {
    suspend operator fun invoke() {
        coordinator.activeMutex.withLock {
            // A newer job for the same id may already be registered, so the entry is removed only
            // if it is still this job.
            if (coordinator.activeJobs[id] === job) coordinator.activeJobs.remove(id)
        }
        if (coordinator._activeProgress.value?.entityId == id) {
            coordinator._activeProgress.value = null
        }
        // Slot freed: pull the next queued row.
        coordinator.kick()
    }
}
