/*
 * Waits 400 ms, then focuses the login button through the shared focus manager when hasFocusNeed
 * is set, otherwise the column's own requester.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.delay

suspend fun onExitEditingPlaylistUrl(
    columnFocusRequester: FocusRequester
){
    // Cancelling the caller's coroutine during this wait means neither focus request runs.
    delay(400)
    if(hasFocusNeed){
        MyFocusManager.requestFocus(
            NewFocusElement.ButtonLogin,
            "M3U Tab last field"
        )
    }
    else {
        columnFocusRequester.requestFocus()
    }

}
