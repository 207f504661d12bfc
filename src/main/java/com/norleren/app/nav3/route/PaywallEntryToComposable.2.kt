package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.PaywallKey

fun EntryProviderScope<NavKey>.paywallEntryToComposable() {
    entry<PaywallKey> {
        // focusEmailLogin from the key decides whether the email login is shown.
        PaywallLayout(
            isTest = false,
            showEmailLogin = it.focusEmailLogin,
            shouldRestoreOnSuccessfulLogin = true
        )
    }
}
