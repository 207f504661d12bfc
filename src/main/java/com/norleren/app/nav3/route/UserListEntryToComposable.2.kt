package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.UserListKey

fun EntryProviderScope<NavKey>.userListEntryToComposable() {
    // The key is not passed on; UserListEntry takes no arguments.
    entry<UserListKey> { UserListEntry() }
}
