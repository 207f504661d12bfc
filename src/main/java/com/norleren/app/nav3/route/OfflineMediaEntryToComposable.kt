package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import co.touchlab.kermit.Logger
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.OfflineMediaKey

private val log = Logger.withTag("OfflineMediaEntry")

fun EntryProviderScope<NavKey>.offlineMediaEntryToComposable() {
    entry<OfflineMediaKey> { key ->
        log.d { "blocked ${key.contentType} key=${key.contentKey}" }
        // Offline media keys always open the paywall instead of the content. A failed restore is
        // only logged and never shown.
        PaywallLayout(
            isTest = false,
            onRestore = { error ->
                if (error != null) {
                    // A null error counts as success and is not logged.
                    log.w { "restore purchases after successful login failed: $error" }
                }
            },
            shouldRestoreOnSuccessfulLogin = true
        )
    }
}
