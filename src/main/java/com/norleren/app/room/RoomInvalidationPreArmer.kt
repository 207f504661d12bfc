package com.norleren.app.room

import co.touchlab.kermit.Logger
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Pre-arms Room's `InvalidationTracker` by collecting an invalidation flow over all tables on an
 * IO coroutine. [awaitArmed] suspends until the first emission has been received.
 */
class RoomInvalidationPreArmer(
    private val appDatabase: AppDatabase,
) {
    private val log: Logger = Logger.withTag("RoomInvalidationPreArmer")

    /**
     * SupervisorJob keeps a failed child from cancelling the scope. Nothing in this class cancels
     * it, so the collector runs as long as this object.
     */
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    /**
     * Completes only once. Later emissions and restarted collectors call complete again as a
     * no-op.
     */
    private val armed: CompletableDeferred<Unit> = CompletableDeferred()

    private var job: Job? = null

    /**
     * Idempotent: does nothing if the collector has already been started.
     */
    fun start() {
        // Second and later calls return here without launching another collector.
        if (job != null) return
        job =
            scope.launch {
                // Keep collecting; if the collector fails, log it and retry after a second.
                while (isActive) {
                    try {
                        // emitInitialState = true emits on subscription, so arming needs no table
                        // write.
                        appDatabase.invalidationTracker
                            .createFlow(*allTables, emitInitialState = true)
                            .collect { armed.complete(Unit) }
                    } catch (t: Throwable) {
                        log.w(
                            "pre-arm collector stopped (${t::class.simpleName}: ${t.message}) — retrying",
                        )
                    }
                    // Also runs when the flow completes normally, spacing every restart at least
                    // one second apart.
                    delay(1000L)
                }
            }
    }

    suspend fun awaitArmed() {
        // If start() is never called, this suspends until the caller is cancelled.
        armed.await()
    }

    /**
     * Names must match Room table names. An unknown name makes createFlow throw, which the loop
     * logs and retries every second.
     */
    companion object {
        /** Every table observed by the pre-arm collector. */
        private val allTables: Array<String> =
            arrayOf(
                // 1. Source credentials
                "xtream_source",
                "m3u_source",
                "media_source",
                // 2. Catalogue
                "Category",
                "Stream",
                "Vod",
                "Serie",
                "Programme",
                // 3. Engagement / user-intent
                "PlayedStats",
                "Playlist",
                "OfflineMedia",
                // 4. Enrichment caches (Wikidata titles + resolved-work linkage)
                "WikidataTitle",
                "WikidataWorkResolution",
            )
    }
}
