/*
 * Extends a Navigation 3 entry provider so an ActivationDetailKey on the back stack is drawn by a
 * shared composable lambda given that key.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.ActivationDetailKey
import com.norleren.app.nav3.key.NavKey

fun EntryProviderScope<NavKey>.activationDetailEntryToComposable() {
    // Maps ActivationDetailKey to its screen.
    entry<ActivationDetailKey> { ComposableSingletonsActivationDetailEntryToComposable.activationDetailLambda(it) }
}
