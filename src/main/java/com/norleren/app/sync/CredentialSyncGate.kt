package com.norleren.app.sync

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Serializes sync work per media source.
 *
 * [withLock] acquires a per-source mutex, so only one operation targeting that source
 * runs at a time. Concurrent callers suspend while waiting, then proceed once the first
 * finishes.
 *
 * [withGlobalLock] runs its block under a single mutex shared by all its callers.
 */
class CredentialSyncGate {
    private val registryLock = Mutex()
    private val mutexes = mutableMapOf<Long, Mutex>()
    /**
     * Independent of per-source mutexes; holding it does not block withLock callers.
     */
    private val globalLock = Mutex()

    /**
     * registryLock makes getOrPut atomic, so concurrent first callers for an id share one mutex.
     */
    private suspend fun mutexFor(mediaSourceId: Long): Mutex = registryLock.withLock {
        mutexes.getOrPut(mediaSourceId) { Mutex() }
    }

    suspend fun <T> withLock(mediaSourceId: Long, block: suspend () -> T): T {
        val mutex = mutexFor(mediaSourceId)
        mutex.withLock {
            return block()
        }
    }

    suspend fun <T> withGlobalLock(block: suspend () -> T): T =
        globalLock.withLock { block() }
}
