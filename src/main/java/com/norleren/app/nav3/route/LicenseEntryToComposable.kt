/*
 * Registers a navigation entry for LicenseKey whose content passes each key to the shared
 * licenseLambda composable.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.nav3.key.NavKey

fun EntryProviderScope<NavKey>.licenseEntryToComposable() =
    entry<LicenseKey>(
        content = { ComposableSingletonsLicenseEntryToComposableKt.licenseLambda(it) },
    )
