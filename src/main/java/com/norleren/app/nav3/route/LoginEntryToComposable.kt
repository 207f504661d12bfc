package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.LoginKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.onboardingTransitionMetadata

/**
 * Registers the onboarding and login entries: Disclaimer, Welcome, M3U and Xtream, each sliding
 * like the other onboarding steps.
 */
fun EntryProviderScope<NavKey>.loginEntryToComposable() {
    entry<LoginKey.Disclaimer>(metadata = onboardingTransitionMetadata()) { ComposableSingletonsLoginEntryToComposableKt.disclaimerLambda(it) }
    entry<LoginKey.Welcome>(metadata = onboardingTransitionMetadata()) { ComposableSingletonsLoginEntryToComposableKt.welcomeLambda(it) }
    entry<LoginKey.M3U>(metadata = onboardingTransitionMetadata()) { ComposableSingletonsLoginEntryToComposableKt.m3uLambda(it) }
    entry<LoginKey.Xtream>(metadata = onboardingTransitionMetadata()) { ComposableSingletonsLoginEntryToComposableKt.xtreamLambda(it) }
}
