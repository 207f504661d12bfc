package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.EpgKey
import com.norleren.app.nav3.key.NavKey

fun EntryProviderScope<NavKey>.epgEntryToComposable(
){
    // Renders EpgEntry for each EpgKey entry on the back stack.
    entry<EpgKey>()
    {
        EpgEntry(it)
    }
}
