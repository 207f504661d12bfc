package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.defaultContentKey

import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SeasonDetailKey

/**
 * Registers SeasonDetailKey entries, keyed by defaultContentKey of each key instance.
 */
fun EntryProviderScope<NavKey>.seasonDetailEntryToComposable() =
    addEntryProvider(
        SeasonDetailKey::class,
        ::defaultContentKey,
        {
            // Season detail entries carry no metadata.
            emptyMap()
        },
        `ComposableSingletons$SeasonDetailEntryToComposableKt`.`getLambda$_1345631994$ixlatia_composeApp`()
    )
