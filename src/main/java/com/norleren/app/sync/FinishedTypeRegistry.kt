package com.norleren.app.sync

import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In-memory map of content types that have been marked finished, keyed to the
 * media source they were finished for.
 *
 * The state lives only in memory and is lost on process restart.
 */
class FinishedTypeRegistry {
    private val lock = Mutex()
    /**
     * Holds at most one source per type; marking a type again for another source replaces the
     * earlier one.
     */
    private val finishedBy = mutableMapOf<ContentType, Long>()

    /** Records that [mediaSourceId] has finished pulling data for [contentType]. */
    suspend fun markFinished(
        contentType: ContentType,
        mediaSourceId: Long,
    ) {
        lock.withLock { finishedBy[contentType] = mediaSourceId }
    }

    /** Forgets the flag for [contentType]. */
    suspend fun clear(contentType: ContentType) {
        lock.withLock { finishedBy.remove(contentType) }
    }

    /** Returns true when [contentType] was marked finished for [mediaSourceId]. */
    suspend fun isFinishedFor(
        contentType: ContentType,
        mediaSourceId: Long,
    ): Boolean =
        lock.withLock {
            // False when the type was never marked, was cleared, or was finished for a different
            // source.
            finishedBy[contentType] == mediaSourceId
        }

    /** Clears every flag. */
    suspend fun purge() {
        lock.withLock { finishedBy.clear() }
    }
}
