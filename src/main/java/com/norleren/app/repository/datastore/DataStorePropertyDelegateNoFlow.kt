package com.norleren.app.repository.datastore

import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer

/**
 * Datastore-backed property that keeps its value in an in-memory state and persists updates in the background.
 */
class DataStorePropertyDelegateNoFlow<T : Any>(
    serializer: KSerializer<T>,
    override val key: CacheKey,
    protected override val fallbackValue: T,
    initCallback: ((T) -> Unit)? = null,
) : BaseDataStoreDelegate<T>(serializer, key, fallbackValue, "DataStorePropertyDelegateNoFlow for ${key.name}") {

    private val _state = MutableStateFlow(fallbackValue)
    private val flow: StateFlow<T> = _state

    /**Initial load (runs once) */
    private val firstLoadDeferred: Deferred<T> = delegateScope.async(ioDispatcherMultiplatform) {
        // compareAndSet only replaces the fallback, so a value set by update() before the load
        // finishes is not overwritten by the stored one.
        readOrDefaultInternal().also { v ->
            _state.compareAndSet(fallbackValue, v)
            // Receives the stored value even when the state kept a newer update; runs on the IO
            // dispatcher.
            initCallback?.invoke(v)
        }
    }

    //Current value without awaiting load
    val currentValue: T get() = _state.value

    // Await initial load explicitly
    suspend fun awaitInitialLoad(): T = firstLoadDeferred.await()

    /** Suspending read from the store on the IO dispatcher */
    suspend fun get(): T = withContext(ioDispatcherMultiplatform) { readOrDefaultInternal() }

    // Saves run one at a time, each writing the state current when it runs, so the last update is
    // the one stored whatever order the background saves start in.
    private val saveMutex = Mutex()

    /**
     * Update both in-memory state and persistent store.
     * The write is skipped when the serialized value is unchanged.
     */
    fun update(value: T) {
        // Set synchronously so currentValue reflects the update at once; persisting happens later
        // in the background.
        _state.value = value
        delegateScope.launch(ioDispatcherMultiplatform) {
            saveMutex.withLock {
                val s = codec.serialize(_state.value)
                saveIfChanged(s, {
                    if (key == CacheKey.LAST_ROAD) {
                        log.d { "Saving Finished for startDestination with value: $value" }
                    }
                })
            }
        }
    }

    /**
     * currentValue gives the fallback before the base class persists the reset.
     */
    override suspend fun resetToFallback() {
        _state.value = fallbackValue
        super.resetToFallback()
    }
}
