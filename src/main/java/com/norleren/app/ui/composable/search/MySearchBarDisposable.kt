/*
 * When disposed as a DisposableEffect result, hides the software keyboard if a controller is
 * present, then force-clears focus through the focus manager.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class MySearchBarDisposable(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManagerSystem: FocusManager
) : DisposableEffectResult {
    override fun dispose() {
        keyboardController?.hide()
        focusManagerSystem.clearFocus(true)
    }
}
