package com.norleren.app.nav3.decorator

import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation3.runtime.NavEntryDecorator

/**
 * Gives each entry its own ViewModelStore, keyed by the entry's content key
 * and cleared when the entry is popped.
 */
class ViewModelStoreNavEntryDecorator<T : Any> private constructor(
    private val ownerMap: MutableMap<Any, NavEntryVMStoreOwner>
) : NavEntryDecorator<T>(
    onPop = { contentKey ->
        ownerMap.remove(contentKey)?.let { owner ->
            owner.viewModelStore?.clear()
        }
    },
    decorate = { entry ->
        val owner = ownerMap.getOrPut(entry.contentKey) {
            // One owner per content key, reused across recompositions; a popped key gets a fresh
            // store if it comes back.
            NavEntryVMStoreOwner()
        }
        val provider = CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
            entry.Content()
        }
        provider
    }
) {
    // Each decorator instance keeps its own map.
    constructor() : this(mutableMapOf())
}
