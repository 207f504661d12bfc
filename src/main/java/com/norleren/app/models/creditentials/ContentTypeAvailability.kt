package com.norleren.app.models.creditentials

import com.norleren.app.models.category.enumdir.ContentType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Probe all four content types in parallel.
 *
 * Each `suspend () -> Boolean` argument should answer "does the server return at least one
 * item for this content type?".
 *
 * Failure handling: a probe that throws is reported via [onError] and treated as "available".
 * Cancellation is always propagated.
 */
suspend fun runAvailabilityProbes(
    channel: suspend () -> Boolean,
    vod: suspend () -> Boolean,
    serie: suspend () -> Boolean,
    epg: suspend () -> Boolean,
    onError: (String, Throwable) -> Unit,
): Map<ContentType, Boolean> = coroutineScope {
    suspend fun probe(
        what: String,
        block: suspend () -> Boolean,
    ): Boolean = try {
        block()
    } catch (cancel: CancellationException) {
        // Rethrown before the Throwable catch below, which would otherwise swallow the
        // cancellation and report it as a probe error.
        throw cancel
    } catch (error: Throwable) {
        onError(what, error)
        true
    }

    // All four probes start before any await, so they run concurrently; coroutineScope returns
    // only once every one has finished.
    val ch = async { probe("channel", channel) }
    val vo = async { probe("vod", vod) }
    val se = async { probe("serie", serie) }
    val ep = async { probe("epg", epg) }
    mapOf(
        ContentType.CHOICE_CHANNEL to ch.await(),
        ContentType.CHOICE_VOD to vo.await(),
        ContentType.CHOICE_SERIE to se.await(),
        ContentType.CHOICE_EPG to ep.await(),
    )
}
