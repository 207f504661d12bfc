/*
 * Extends a Navigation 3 entry provider so an ActivationChoiceKey on the back stack is drawn by a
 * shared composable lambda given that key.
 */
package com.norleren.app.nav3.route

import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.ActivationChoiceKey
import com.norleren.app.nav3.key.NavKey

fun EntryProviderScope<NavKey>.activationChoiceEntryToComposable(){
    // Maps ActivationChoiceKey to its screen.
    entry<ActivationChoiceKey> { ComposableSingletonsActivationChoiceEntryToComposable.activationChoiceLambda(it) }

}
