package com.norleren.app.repository.datastore

import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer

/**
 * StoreFlow-style implementation (in-memory MutableStateFlow hot cache)
 * that automatically saves every change of the state.
 */
class DataStorePropertyDelegateAutoSave<T : Any>(
    serializer: KSerializer<T>,
    override val key: CacheKey,
    override val fallbackValue: T,
    private val ioDispatcher: CoroutineDispatcher = ioDispatcherMultiplatform,
    initCallback: ((T) -> Unit)? = null,
) : BaseDataStoreDelegate<T>(
    serializer = serializer,
    key = key,
    fallbackValue = fallbackValue,
    tag = "DataStorePropertyDelegateAutoSave for ${key.name}"
) {

    // Private in-memory cache
    @Suppress("PropertyName")
    private val _state = MutableStateFlow(fallbackValue)

    // mutable flow exposed to callers; changes are auto-saved
    val mutableFlow: MutableStateFlow<T> = _state

    // read-only view of the state
    private val flow: StateFlow<T> = _state

    /**
     * First load happens asynchronously; callback is called when data is loaded.
     */
    private val firstLoadDeferred: Deferred<T> = delegateScope.async(ioDispatcher) {
        val value = readOrDefaultInternal()
        // Replaces the fallback only if the state still holds it, so a value set through
        // mutableFlow before the read finishes is not overwritten by the stored one.
        _state.compareAndSet(fallbackValue, value)
        // Runs on the IO dispatcher with the loaded value, even when the compare-and-set above
        // kept a caller's newer value.
        initCallback?.invoke(value)
        value
    }

    /**
     * Saving starts only after the first load, so the value read from storage is not treated as an
     * edit.
     */
    init {
        // Launch auto-save for future updates
        delegateScope.launch(ioDispatcher) {
            // wait for the initial load before auto-saving
            val loaded = firstLoadDeferred.await()

            // dropWhile skips leading values equal to the loaded one. debounce(250) saves only the
            // last of edits less than 250 ms apart, and collectLatest cancels a save still running
            // when a newer value arrives.
            _state
                .dropWhile { it == loaded }
                .distinctUntilChanged()
                .debounce(250)
                .collectLatest { value ->
                    val ser = codec.serialize(value)
                    saveIfChanged(ser)
                }
        }
    }

    /**
     * Collectors see the fallback before the base class persists the reset.
     */
    override suspend fun resetToFallback() {
        _state.value = fallbackValue
        super.resetToFallback()
    }
}
