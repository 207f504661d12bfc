package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.QrWsKey

fun EntryProviderScope<NavKey>.qrWsEntryToComposable() {
    // Maps QrWsKey to the pairing-confirmation screen.
    entry<QrWsKey> { ComposableSingletonsQrWsEntryToComposableKt.qrWsLambda(it) }
}
