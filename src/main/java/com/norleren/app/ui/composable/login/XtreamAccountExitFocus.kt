/*
 * After 400 ms, moves focus through MyFocusManager to ButtonLogin when hasFocusNeed is true, or
 * else directly to columnFocusRequester; only one of the two is requested.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay

/** Moves focus from the account name field to the main login button. */
private suspend fun xtreamAccountExitFocus(
    columnFocusRequester: FocusRequester,
) {
    delay(400)
    if (hasFocusNeed) {
        MyFocusManager.requestFocus(
            NewFocusElement.ButtonLogin,
            "Xtream account field",
        )
    } else {
        columnFocusRequester.requestFocus()
    }
}
