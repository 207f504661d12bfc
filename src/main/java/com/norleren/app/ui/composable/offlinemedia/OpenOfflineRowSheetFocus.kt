/*
 * Requests focus on the side option menu row, passing a reason string with the request.
 */
package com.norleren.app.ui.composable.offlinemedia

import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

private fun openOfflineRowSheetFocus() {
    MyFocusManager.requestFocus(NewFocusElement.SideOptionMenuRow, "offline row sheet open")
}
