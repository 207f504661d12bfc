/*
 * Keeps registered store delegates in a list so resetAll can return each to its fallback value,
 * except those whose key is in keptOnReset; it also offers a shared scope on the IO dispatcher.
 */
package com.norleren.app.repository.datastore

import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

//Simple registry to allow resetting all delegates
object DataStoreRegistry {
    private val delegates = mutableListOf<BaseDataStoreDelegate<*>>()
    private val keptOnReset: Set<CacheKey> = setOf(CacheKey.LICENSE_STORE)

    val scope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)

    internal fun register(delegate: BaseDataStoreDelegate<*>) {
        delegates.add(delegate)
    }

    /**
     * Resets run one at a time in registration order, and an exception from one stops the rest.
     */
    suspend fun resetAll() {
        delegates
            .filter { it.key !in keptOnReset }
            .forEach { it.resetToFallback() }
    }
}
