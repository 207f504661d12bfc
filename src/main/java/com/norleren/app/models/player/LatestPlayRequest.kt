/*
 * Runs a suspending request only for the latest launched item: each launch cancels the previous
 * job.
 */
package com.norleren.app.models.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LatestPlayRequest<T>(
    private val scope: CoroutineScope,
    private val request: suspend (T) -> Unit,
) {
    private var job: Job? = null

    fun launch(item: T) {
        playerTrace.d { "demande de lecture — précédente encore en vol=${job?.isActive ?: false}" }
        val previous = job
        previous?.cancel()
        job = scope.launch {
            // Waits for the cancelled job to finish, so requests never overlap.
            previous?.join()
            request(item)
        }
    }
}
