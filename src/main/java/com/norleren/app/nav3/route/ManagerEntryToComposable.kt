package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.NavKey
import org.jetbrains.compose.resources.stringResource

fun EntryProviderScope<NavKey>.managerEntryToComposable() {
    // Both manager keys render the same layout. Only the title, icon and playlist type differ, and
    // profileId always comes from the key.
    entry<ManagerKey.Xtream> { key ->
        ManagerLayout(
            page = ManagerPersonification(
                title = stringResource(Res.string.xtream_manager_title),
                icon = XtreamCodeIcon,
                type = AddPlaylistType.Xtream
            ),
            profileId = key.profileId
        )
    }
    entry<ManagerKey.M3U> { key ->
        ManagerLayout(
            page = ManagerPersonification(
                title = stringResource(Res.string.m3u_manager_title),
                icon = M3uIcon,
                type = AddPlaylistType.M3U
            ),
            profileId = key.profileId
        )
    }
}
