package com.norleren.app.nav3.decorator

import androidx.navigation3.runtime.NavEntryDecorator
import androidx.navigation3.runtime.NavMetadataKey

/**
 * Insets nav3 content by the horizontal safe-drawing insets, drawing the theme background
 * behind it.
 *
 * Entries marked with [EdgeToEdge] opt out; their content is forwarded untouched.
 *
 * The consumed insets are published through [LocalSideInsetBleed]. While side controls are
 * present (see [com.norleren.app.ui.composable.drawer.currentSideControls]) nothing is consumed,
 * the published bleed is zero, and a
 * [com.norleren.app.ui.composable.drawer.SideStatusBarScrim] is drawn at the top corner on the
 * side controls' edge.
 */
class HorizontalSafeAreaNavEntryDecorator<T : Any> :
    NavEntryDecorator<T>(
        decorate = { entry -> HorizontalSafeAreaContent(entry) },
    ) {
    // Only a value of true skips the padding, the scrim and the bleed. Entries without this key
    // are padded.
    object EdgeToEdge : NavMetadataKey<Boolean>
}
