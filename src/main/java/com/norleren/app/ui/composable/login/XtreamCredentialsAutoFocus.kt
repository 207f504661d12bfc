/*
 * After a delay, optionally points MyFocusManager at FlowGrid, records row 0 in fieldsFocus,
 * focuses the SERVER_URL requester and shows the soft keyboard if a controller exists.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay

/** Auto-focus the server URL field shortly after first composition. */
private suspend fun xtreamCredentialsAutoFocus(
    fieldsFocus: FocusInterfaceImpl<XtreamFieldRow>,
    rows: List<XtreamFieldRow>,
    fieldRequesters: Map<XtreamFieldRow, FocusRequester>,
    keyboardController: SoftwareKeyboardController?,
) {
    delay(if (hasFocusNeed) 650L else 350L)
    if (hasFocusNeed) {
        MyFocusManager.requestFocus(
            NewFocusElement.FlowGrid,
            "Xtream credentials auto-focus",
        )
    }
    // An empty rows list throws here, and row 0 is recorded whatever field it holds.
    fieldsFocus.updateFocusStateMinimal(0, rows[0])
    // Without a SERVER_URL key no focus request is made, yet the keyboard below still opens.
    fieldRequesters[XtreamFieldRow.SERVER_URL]?.requestFocus()
    keyboardController?.show()
}
