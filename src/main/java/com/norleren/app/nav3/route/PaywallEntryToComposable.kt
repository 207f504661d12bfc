/*
 * Registers the paywall destination. It shows the Paywall with a back action that calls
 * Nav3.onBack.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.PaywallKey
import com.norleren.app.ui.composable.billing.Paywall

/**
 * The key carries nothing used here; remember keeps one back lambda across recompositions.
 */
internal val paywallEntryLambda: @Composable (PaywallKey) -> Unit = {
    val onBack   = remember { { Nav3.onBack.invoke() } }
    Paywall(onBack)
}

fun EntryProviderScope<NavKey>.paywallEntryToComposable() {
    entry<PaywallKey> { paywallEntryLambda(it) }
}
