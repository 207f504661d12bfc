package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey
import org.jetbrains.compose.resources.stringResource

/**
 * Registers the login entry as an Xtream playlist login; isTest is passed to the page unchanged.
 */
fun EntryProviderScope<NavKey>.loginEntryToComposable(isTest: Boolean) {
    entry<LoginKey>(
        metadata = LoginAddableMeta.localXtreamLoginTransition
    ) {
        LoginAddableLayout(
            page = LoginAddablePersonification(
                title = stringResource(Res.string.local_xtream),
                type = AddPlaylistType.Xtream,
                icon = XtreamCodeIcon,
                isTest = isTest
            )
        )
    }
}
