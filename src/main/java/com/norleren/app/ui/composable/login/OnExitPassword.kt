/*
 * After a 400 ms pause, asks MyFocusManager to focus ButtonLogin when hasFocusNeed is true,
 * otherwise focuses the given column's requester.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay

internal suspend fun onExitPassword(
    columnFocusRequester: FocusRequester
){
    // Suspends the calling coroutine, so both focus requests happen only after this pause.
    delay(400)
    if(hasFocusNeed){
        MyFocusManager.requestFocus(
            NewFocusElement.ButtonLogin,
            "Xtream cred last field"
        )
    } else {
        columnFocusRequester.requestFocus()
    }
}
