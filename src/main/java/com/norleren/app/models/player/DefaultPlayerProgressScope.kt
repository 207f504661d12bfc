package com.norleren.app.models.player

import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * CoroutineScope on the IO dispatcher backed by a SupervisorJob, for
 * player progress work.
 */
class DefaultPlayerProgressScope : CoroutineScope {
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel its siblings or the scope.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = ioDispatcherMultiplatform + job
}
