/*
 * Moves focus to the account-name field when the map holds its requester, then asks the soft
 * keyboard to appear.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

fun onDpadPlaylistUrl(
        fieldRequesters: Map<M3UFieldRow, FocusRequester>,
        keyboardController: SoftwareKeyboardController?
){
    fieldRequesters[M3UFieldRow.ACCOUNT_NAME]?.requestFocus()
    keyboardController?.show()
}
