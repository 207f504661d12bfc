package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.defaultContentKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.UnifiedSearchKey

/**
 * The search screen takes nothing from its key, and its entry carries no metadata.
 */
fun EntryProviderScope<NavKey>.unifiedSearchEntryToComposable() {
    addEntryProvider(
        UnifiedSearchKey::class,
        { defaultContentKey(it) },
        { emptyMap() },
    ) { args ->
        UnifiedSearchScreen()
    }
}
