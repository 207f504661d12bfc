package com.norleren.app.nav3.route

import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

/**
 * Moves focus to the side option menu row; messageFrom names the requesting effect.
 */
internal fun requestSelectionApplyFocus() =
    MyFocusManager.requestFocus(
        element = NewFocusElement.SideOptionMenuRow,
        messageFrom = "selection apply sheet --> LaunchedEffect"
    )
