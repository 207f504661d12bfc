package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.defaultContentKey
import com.norleren.app.nav3.key.ConfigSyncProgressKey
import com.norleren.app.nav3.key.NavKey

/**
 * Registers ConfigSyncProgressKey entries with defaultContentKey as their content key and no
 * metadata.
 */
fun EntryProviderScope<NavKey>.configSyncProgressEntryToComposable() {
    addEntryProvider(
        ConfigSyncProgressKey::class,
        clazzContentKey = { defaultContentKey(it) },
        metadata = { emptyMap() },
        content = { key ->
            ConfigSyncProgressScreen(key)
        },
    )
}
