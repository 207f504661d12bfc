/*
 * Handles key events while text is being edited: a key-down of Back or Escape calls the supplied
 * exitEditingToBox callback.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class MySearchBarExitKeyHandler(
    private val exitEditingToBox: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.Back, Key.Escape -> exitEditingToBox()
            }
        }
        // True is returned for every event, including key-ups and other keys, so none are reported
        // as unhandled.
        return true
    }
}
