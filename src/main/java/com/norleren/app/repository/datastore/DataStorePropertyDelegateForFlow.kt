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
import kotlinx.serialization.KSerializer

/**
 * StoreFlow-style implementation
 * Purpose-built DataStore delegate that exposes a synchronous
 * StateFlow as its primary data channel.
 */
class DataStorePropertyDelegateForFlow<T : Any>(
    private val serializer: KSerializer<T>,
    override val key: CacheKey,
    override val fallbackValue: T,
    initCallback: ((T) -> Unit)? = null,
) : BaseDataStoreDelegate<T>(
    serializer = serializer,
    key = key,
    fallbackValue = fallbackValue,
    tag = "DataStorePropertyDelegateForFlow for ${key.name}"
),StoreFlowHandle<T> {

    // Private in-memory cache
    @Suppress("PropertyName")
    private val _state = MutableStateFlow(fallbackValue)

    // mutable flow is internal, NOT exposed
    private val mutableFlow: MutableStateFlow<T> = _state

    // public flow only
    override val flow: StateFlow<T> = _state

    /**
     * First load happens asynchronously; callback is called when data is loaded.
     */
    private val firstLoadDeferred: Deferred<T> = delegateScope.async(ioDispatcherMultiplatform) {
        val value = readOrDefaultInternal()
        // Only swaps in the stored value if update() has not already changed the state.
        _state.compareAndSet(fallbackValue, value)
        initCallback?.invoke(value)
        value
    }

    /**
     * Returns the value read from storage, not the current state, which update() may have changed
     * since.
     */
    override suspend fun awaitInitialLoad(): T {
        return firstLoadDeferred.await()
    }

    // Saves run one at a time, each writing the state current when it runs, so the last update is
    // the one stored whatever order the background saves start in.
    private val saveMutex = Mutex()

    /**
     * Collectors see the new value before it is persisted. Each call starts its own background
     * save.
     */
    override fun update(value: T) {
        // 1) optimistic update so UI reacts immediately
        _state.value = value

        // 2) persist to DataStore in background
        delegateScope.launch(ioDispatcherMultiplatform) {
            saveMutex.withLock {
                val ser = codec.serialize(_state.value)
                saveIfChanged(ser)
            }
        }
    }

    /**
     * Collectors see the fallback before the base class persists the reset.
     */
    override suspend fun resetToFallback() {
        // Optimistically reset UI state
        _state.value = fallbackValue
        // Persist the reset through the base class
        super.resetToFallback()
    }
}
