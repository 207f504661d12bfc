package com.norleren.app.ui.composable.programme

/**
 * A null callback is skipped, so callers without a drawer pass null.
 */
internal inline fun closeDrawerEffect(closeDrawer: (() -> Unit)?) {
    closeDrawer?.invoke()
}
