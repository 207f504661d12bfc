package com.norleren.app.ui.composable.license.v2

// Desktop does not write to the clipboard here; the text is handed to the fallback.
internal val secretCopySupported: Boolean = true

/**
 * The text always goes to fallback unchanged.
 */
internal fun copySecret(text: String, fallback: (String) -> Unit) {
    fallback(text)
}
