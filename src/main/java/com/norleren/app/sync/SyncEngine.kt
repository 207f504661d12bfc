package com.norleren.app.sync

import co.touchlab.kermit.Logger

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.repository.ManagerRepository
import com.norleren.app.repository.loadDataFromAPI
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * [SyncEngine] wires together [SyncTaskCoordinator] and [ManagerRepository]:
 *
 * 1. [runForegroundBaseline] — launches a single background sync cycle, at most one at a time.
 * 2. [refreshNow] — submits an immediate one-shot sync for the given credential.
 *
 * [runOnce] runs one background sync cycle and suspends until it has finished or timed out.
 *
 * The repository is obtained through [managerRepositoryProvider] at call time rather than
 * held as a direct reference.
 */
class SyncEngine(
    private val managerRepositoryProvider: () -> ManagerRepository,
    private val credentialProvider: suspend () -> List<CredentialType>,
    private val coordinator: SyncTaskCoordinator,
    /**
     * Suspends until the navigation environment is ready before the foreground baseline
     * begins. Only the baseline waits on it — manual "Sync now" ([refreshNow]) routes
     * straight through `coordinator.submitManualSync` and bypasses this gate.
     */
    private val navIdleGate: suspend () -> Unit,
) {

    private val log = Logger(Logger.config, "SyncEngine")

    // Own off-Main scope backed by a supervisor job and the IO dispatcher.
    val scope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    // Holds the in-flight baseline job so a repeat trigger does not spawn a second
    // concurrent sync.
    private var baselineJob: Job? = null

    /**
     * Tracked foreground entry point. Launches the baseline exactly once: while the
     * previous baseline is still active, any repeat trigger is a no-op. When no baseline
     * is active, it waits for [navIdleGate] and then runs [runOnce].
     *
     * Manual "Sync now" is **not** routed through here — [refreshNow] always submits a
     * one-shot via [SyncTaskCoordinator].
     */
    fun runForegroundBaseline() {
        // A previous job that has completed or been cancelled reports isActive false and is
        // replaced; null on the first call also falls through to a launch.
        val existing = baselineJob
        if (existing?.isActive == true) {
            log.d { "Foreground baseline already running — skipping" }
            return
        }
        log.d { "Foreground baseline launching" }
        // The stored job covers the gate wait as well, so repeat triggers are skipped even while
        // navIdleGate is still suspended.
        baselineJob = scope.launch {
            // The background task is not submitted to the coordinator until the gate returns.
            navIdleGate()
            runOnce()
        }
    }

    /**
     * On-demand "sync now" for a single credential. Submits a manual task to
     * [SyncTaskCoordinator] and immediately returns — does NOT await execution.
     */
    fun refreshNow(credential: CredentialType) {
        log.d { "refreshNow for mediaSourceId=${credential.mediaSourceId}" }
        // Returns without waiting; the lambda runs later under the coordinator and fetches the
        // repository from the provider only when it runs.
        coordinator.submitManualSync(
            mediaSourceId = credential.mediaSourceId,
            accountName = credential.accountName,
        ) {
            // Only this path passes a specific credential, force = true and the
            // MANUAL trigger; runOnce passes credentialType = null.
            managerRepositoryProvider().loadDataFromAPI(
                appInForeground = false,
                credentialType = credential,
                force = true,
                trigger = SyncTrigger.MANUAL,
            )
        }
    }

    /**
     * Runs one sync cycle for all registered credentials. Suspends until complete.
     *
     * Delegates to [SyncTaskCoordinator.submitBackgroundSync] and waits for the submitted job.
     *
     * Guard: the wait is wrapped in a [withTimeout] so a hung network call cannot block
     * the caller indefinitely. On timeout the coordinator job is cancelled and the failure
     * is swallowed; any other cancellation cancels the job and is re-thrown.
     */
    suspend fun runOnce() {
        log.d { "runOnce START" }
        // The loading lambda runs inside the handle's job, not in this coroutine, so waiting here
        // means joining that job.
        val handle = coordinator.submitBackgroundSync {
            managerRepositoryProvider().loadDataFromAPI(
                appInForeground = false,
                credentialType = null,
            )
        }
        try {
            // withTimeout cancels only this join, not the submitted job, which is why the job is
            // cancelled explicitly below.
            withTimeout(SYNC_CYCLE_TIMEOUT_MS) { handle.job.join() }
            log.d { "runOnce DONE" }
        } catch (e: CancellationException) {
            // Cancelled in both branches so neither a timeout nor an outer cancellation leaves the
            // submitted sync running.
            handle.job.cancel()
            // TimeoutCancellationException is a subtype of CancellationException, so it is told
            // apart here; swallowing it makes runOnce return normally.
            if (e is TimeoutCancellationException) {
                // withTimeout fired: swallow and abort this run.
                log.e { "runOnce TIMED OUT after ${SYNC_CYCLE_TIMEOUT_MS}ms — task cancelled, aborting this run" }
            } else {
                // The enclosing scope was cancelled externally. Re-throw so structured
                // concurrency is not broken and the outer coroutine cancellation
                // propagates normally.
                throw e
            }
        }
    }

    /**
     * Convenience accessor for the current credential list.
     */
    suspend fun currentCredentials(): List<CredentialType> = credentialProvider()

    private companion object {
        // 600_000 ms is 10 minutes.
        private const val SYNC_CYCLE_TIMEOUT_MS = 600_000L
    }
}
