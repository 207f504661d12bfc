package com.norleren.app.sync

import co.touchlab.kermit.Logger
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Admission control for the app's heavy tasks.
 *
 * Every submission is tracked by its own `Job`. Admission (under a brief
 * [Mutex]) registers the task and picks the older in-flight tasks it must
 * preempt; those are cancelled and joined, and only then is the separate
 * [executionLock] taken, so no two heavy tasks ever run at once.
 *
 * Preemption matrix (newer task vs. older in-flight task):
 * - DELETE/REPLACE/CLEAR_ALL: preempt SYNC and REPLACE.
 * - SYNC/MANUAL: preempt only an older SYNC/BACKGROUND.
 */
class SyncTaskCoordinator(scope: CoroutineScope? = null) {
    private val log = Logger(Logger.config, "SyncTaskCoordinator")
    /**
     * SupervisorJob keeps one failed task from cancelling the scope's other tasks.
     */
    private val scope: CoroutineScope = scope ?: CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    // Guards the entries list; never held across a join or the task's block.
    private val admission = Mutex()
    private val entries = mutableListOf<ManagerTaskHandle>()

    // The actual "only one heavy task executes at a time" guarantee.
    private val executionLock = Mutex()
    /**
     * Ids start at 1 and rise with each submission, so a smaller id always means an earlier
     * submission.
     */
    private val nextId = AtomicLong(0)
    private val _currentTask = MutableStateFlow<ManagerTask?>(null)
    val currentTask: StateFlow<ManagerTask?> = _currentTask.asStateFlow()

    fun submitManualSync(
        mediaSourceId: Long?,
        accountName: String?,
        block: suspend () -> Unit,
    ): ManagerTaskHandle =
        submit(
            kind = ManagerTaskKind.SYNC,
            trigger = SyncTrigger.MANUAL,
            mediaSourceId = mediaSourceId,
            accountName = accountName,
            block = block,
        )

    fun submitBackgroundSync(block: suspend () -> Unit): ManagerTaskHandle =
        submit(
            kind = ManagerTaskKind.SYNC,
            trigger = SyncTrigger.BACKGROUND,
            mediaSourceId = null,
            accountName = null,
            block = block,
        )

    /**
     * Submits a non-SYNC task, which preempts older SYNC and REPLACE tasks.
     */
    fun submitInterrupting(
        kind: ManagerTaskKind,
        mediaSourceId: Long?,
        accountName: String?,
        block: suspend () -> Unit,
    ): ManagerTaskHandle {
        // Throws IllegalArgumentException, because SYNC tasks need a trigger for the preemption
        // rules.
        require(kind != ManagerTaskKind.SYNC) { "SYNC must go through submitManualSync/submitBackgroundSync" }
        return submit(
            kind = kind,
            trigger = null,
            mediaSourceId = mediaSourceId,
            accountName = accountName,
            block = block,
        )
    }

    private fun submit(
        kind: ManagerTaskKind,
        trigger: SyncTrigger?,
        mediaSourceId: Long?,
        accountName: String?,
        block: suspend () -> Unit,
    ): ManagerTaskHandle {
        val task = ManagerTask(
            id = nextId.incrementAndGet(),
            kind = kind,
            trigger = trigger,
            mediaSourceId = mediaSourceId,
            accountName = accountName,
        )
        // LAZY so that `handle` is assigned before the coroutine body reads it.
        lateinit var handle: ManagerTaskHandle
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // Admission: drop finished entries, register this task and pick
            // the older tasks it preempts.
            val victims = admission.withLock {
                // Finished handles stay in the list until the next admission prunes them.
                entries.removeAll { !it.job.isActive }
                entries.add(handle)
                // A victim may already have finished between pruning and this filter, so activity
                // is checked again.
                entries.filter { it.job.isActive && shouldPreempt(submitted = task, other = it.task) }
            }
            if (victims.isNotEmpty()) {
                // For example, a MANUAL sync produces "/MANUAL". Interrupting tasks have no
                // trigger and produce an empty suffix.
                val triggerSuffix = trigger?.let { "/$it" } ?: ""
                log.d {
                    "task ${task.id} (${task.kind}$triggerSuffix) preempts ${victims.map { it.task.id }}"
                }
                // All victims are cancelled before any join, so their cleanup runs concurrently
                // instead of one after another.
                victims.forEach { it.job.cancel() }
                // Wait for each victim to finish its cleanup before taking
                // executionLock.
                victims.forEach { it.job.join() }
            }
            executionLock.withLock {
                _currentTask.value = task
                try {
                    block()
                } catch (e: CancellationException) {
                    // Rethrowing keeps a preempted task cancelled; the Throwable branch below
                    // would otherwise log it as a failure and let it complete normally.
                    throw e // cancellation propagates
                } catch (t: Throwable) {
                    log.e(t) { "task ${task.id} (${task.kind}) failed" }
                } finally {
                    // Clears the flow only if it still shows this task.
                    _currentTask.compareAndSet(task, null)
                }
            }
        }
        handle = ManagerTaskHandle(task, job)
        job.start()
        return handle
    }

    /**
     * Only a strictly older task (smaller id) can be preempted by [submitted].
     */
    private fun shouldPreempt(submitted: ManagerTask, other: ManagerTask): Boolean {
        // A task's own handle is already in entries when victims are picked, so equal ids must
        // return false or a task would cancel itself. Ids are unique per submission.
        if (other.id >= submitted.id) return false
        return when (submitted.kind) {
            ManagerTaskKind.DELETE,
            ManagerTaskKind.REPLACE,
            ManagerTaskKind.CLEAR_ALL,
            -> other.kind == ManagerTaskKind.SYNC || other.kind == ManagerTaskKind.REPLACE
            ManagerTaskKind.SYNC ->
                submitted.trigger == SyncTrigger.MANUAL &&
                    other.kind == ManagerTaskKind.SYNC &&
                    other.trigger == SyncTrigger.BACKGROUND
        }
    }
}
