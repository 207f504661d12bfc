package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope

import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.SeasonDetailKey

/**
 * Registers SeasonDetailKey entries, keyed by the default content key of each key instance.
 * Season detail entries carry no metadata.
 */
fun EntryProviderScope<NavKey>.seasonDetailEntryToComposable() =
    entry<SeasonDetailKey>(
        content = ComposableSingletonsSeasonDetailEntryToComposableKt.seasonDetailEntryLambda,
    )
