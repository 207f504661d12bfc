/*
 * Sends focus on to the playlist URL field, skipping that step if no requester is mapped, then
 * shows the keyboard.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

fun onExitEditingAccountName(
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    keyboardController: SoftwareKeyboardController?
){
    fieldRequesters[M3UFieldRow.PLAYLIST_URL]?.requestFocus()
    keyboardController?.show()
}
