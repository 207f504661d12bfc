package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.OfflineSerieDetailKey

fun EntryProviderScope<NavKey>.offlineSerieDetailEntryToComposable() {
    entry<OfflineSerieDetailKey> {
        // Passes the parent detail's scroll memory from the key into the offline layout.
        OfflineSeriesDetailLayout(
            serieId = it.serieId,
            parentSeriesDetailScrollMemory = it.parentSeriesDetailScrollMemory
        )
    }
}
