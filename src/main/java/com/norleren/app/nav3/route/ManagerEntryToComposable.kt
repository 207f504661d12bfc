package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.NavKey

fun EntryProviderScope<NavKey>.managerEntryToComposable() {
    // Each manager key runs its operation (create, edit or delete) and shows its progress.
    entry<ManagerKey.Xtream> { ComposableSingletonsManagerEntryToComposable.xtreamManagerEntry(it) }
    entry<ManagerKey.M3U> { ComposableSingletonsManagerEntryToComposable.m3uManagerEntry(it) }
}
