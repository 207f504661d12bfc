package com.norleren.app.sync

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Desktop implementation of the platform [BackgroundSyncScheduler]: a single
 * periodic in-process loop.
 *
 * The recurring schedule is a coroutine loop in the engine's scope that
 * wakes every period and calls [SyncEngine.runOnce].
 *
 * The period comes from [SyncScheduling.computeBaseIntervalMillis]; a null
 * period stops the loop until the next [rescheduleFrom].
 */
class DesktopBackgroundSyncScheduler(private val engine: SyncEngine) : BackgroundSyncScheduler {
    private val log = Logger.withTag("DesktopSyncScheduler")

    /**
     * Guards loopJob and currentPeriodMs so concurrent reschedules never leave two loops running.
     */
    private val lock = Any()
    private var loopJob: Job? = null
    private var currentPeriodMs: Long? = null

    override fun setup() {
        engine.scope.launch { rescheduleFrom(engine.currentCredentials()) }
    }

    override fun rescheduleFrom(credentials: List<CredentialType>) {
        val periodMs = SyncScheduling.computeBaseIntervalMillis(credentials)
        synchronized(lock) {
            // Idempotent: an unchanged period means the running loop (or the
            // already-stopped state) is still exactly right — leave it alone
            // rather than restarting the timer on every credential refresh.
            if (periodMs == currentPeriodMs && (periodMs == null || loopJob?.isActive == true)) return
            // Cancel the old loop before replacing it, or a period change would leave the previous
            // timer firing too.
            loopJob?.cancel()
            currentPeriodMs = periodMs
            loopJob =
                if (periodMs == null) {
                    log.d { "No credential wants periodic refresh — desktop loop stopped" }
                    null
                } else {
                    log.d { "Desktop periodic sync loop (re)started — every ${periodMs}ms" }
                    engine.scope.launch {
                        while (isActive) {
                            // Waits first, so each (re)start runs one full period later.
                            delay(periodMs)
                            try {
                                engine.runOnce()
                            } catch (e: CancellationException) {
                                throw e
                            } catch (t: Throwable) {
                                log.e { "Desktop periodic sync failed: ${t::class.simpleName} ${t.message}" }
                            }
                        }
                    }
                }
        }
    }

    override fun onAppForeground() {
        engine.runForegroundBaseline()
        // Also restarts a loop that is no longer active, even when the period is unchanged.
        engine.scope.launch { rescheduleFrom(engine.currentCredentials()) }
    }
}
