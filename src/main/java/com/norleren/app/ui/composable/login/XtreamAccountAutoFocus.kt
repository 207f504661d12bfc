/*
 * Waits, optionally points MyFocusManager at FlowGrid, records row 0 as focused in fieldsFocus,
 * then focuses accountRequester and opens the soft keyboard when a controller is given.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay

/** Auto-focus the account name field shortly after first composition. */
internal suspend fun xtreamAccountAutoFocus(
    fieldsFocus: FocusInterfaceImpl<XtreamFieldRow>,
    rows: List<XtreamFieldRow>,
    accountRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
) {
    // Waits 650 ms when hasFocusNeed is true, else 350 ms; cancelling the caller during this wait
    // skips every later step.
    delay(if (hasFocusNeed) 650L else 350L)
    if (hasFocusNeed) {
        MyFocusManager.requestFocus(
            NewFocusElement.FlowGrid,
            "Xtream account auto-focus",
        )
    }
    // rows must be non-empty, since rows[0] throws on an empty list.
    fieldsFocus.updateFocusStateMinimal(0, rows[0])
    accountRequester.requestFocus()
    keyboardController?.show()
}
