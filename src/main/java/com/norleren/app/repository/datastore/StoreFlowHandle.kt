package com.norleren.app.repository.datastore

import kotlinx.coroutines.flow.StateFlow

interface StoreFlowHandle<T : Any> {
    // Flow that emits current and future values
    val flow: StateFlow<T>

    //Await initial load
    suspend fun awaitInitialLoad(): T

    /**
     * Not suspending, so a caller cannot wait here for the value to be persisted.
     */
    fun update(value: T)
}
