/*
 * Closes any overlay on the player and then navigates back one step: an open dialog is closed with
 * focus sent to the player surface, and the side option menu is closed unless its state is CLOSED.
 */
package com.norleren.app.nav3.helper

import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.nav3.Nav3
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuState
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

fun exitPlayerAfterPlayback(
    dialogInterfaceImpl: DialogInterfaceImpl,
    sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl,
    scope: CoroutineScope
) {

    if (dialogInterfaceImpl.isShowing()) {
        dialogInterfaceImpl.toggleDialog(NewFocusElement.PlayerSurface)
    }
    if (sideOptionMenuInterfaceImpl.menuState.value != SideOptionMenuState.CLOSED) {
        sideOptionMenuInterfaceImpl.closeMenu(scope)
    }
    // Runs last, so both overlays have been told to close first.
    Nav3.onBack()
}
