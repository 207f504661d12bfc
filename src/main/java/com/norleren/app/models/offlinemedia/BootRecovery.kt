package com.norleren.app.models.offlinemedia

import java.util.concurrent.CancellationException

/**
 * Boot recovery: requeues interrupted rows and sweeps orphaned files.
 * Failures are logged; cancellation is rethrown.
 */
internal class BootRecovery(
    private val coordinator: OfflineMediaCoordinator,
) {
    /**
     * Returns a failure instead of throwing, except on cancellation; a failed requeue also skips
     * the orphan sweep.
     */
    suspend fun recover(): Result<Unit> =
        runCatching {
            coordinator.dao.requeueInterrupted()
            coordinator.repository.sweepOrphans()
        }.onFailure { e ->
            // Log failures, but never swallow cancellation.
            if (e is CancellationException) throw e
            coordinator.log.e(e) { "boot recovery failed" }
        }
}
