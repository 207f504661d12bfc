/*
 * Invokes the optional drawer-closing callback and does nothing when it is null.
 */
package com.norleren.app.ui.composable.programme

internal fun closeDrawerEffect(closeDrawer: (() -> Unit)?) {
    closeDrawer?.invoke()
}
