package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.LoginKey
import com.norleren.app.nav3.key.NavKey

/**
 * Registers the onboarding and login entries: Disclaimer, Welcome, M3U and Xtream.
 */
fun EntryProviderScope<NavKey>.loginEntryToComposable() {
    entry<LoginKey.Disclaimer> { ComposableSingletonsLoginEntryToComposableKt.disclaimerLambda(it) }
    entry<LoginKey.Welcome> { ComposableSingletonsLoginEntryToComposableKt.welcomeLambda(it) }
    entry<LoginKey.M3U> { ComposableSingletonsLoginEntryToComposableKt.m3uLambda(it) }
    entry<LoginKey.Xtream> { ComposableSingletonsLoginEntryToComposableKt.xtreamLambda(it) }
}
