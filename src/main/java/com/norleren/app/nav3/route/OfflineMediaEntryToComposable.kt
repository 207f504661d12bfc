/*
 * Registers the offline media entry, logging the key's credential type before showing its content.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import co.touchlab.kermit.Logger
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.OfflineMediaKey

private val log = Logger.withTag("OfflineMediaEntry")

fun EntryProviderScope<NavKey>.offlineMediaEntryToComposable() {
    entry<OfflineMediaKey> { key ->
        log.d { "open ${key.credentialType}" }
        ComposableSingletonsOfflineMediaEntryToComposable.offlineMediaEntry(key)
    }
}
