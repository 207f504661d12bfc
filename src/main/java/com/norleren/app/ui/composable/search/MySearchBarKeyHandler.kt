/*
 * Handles key events for the search text field, turning Down into leaving the field for the box's
 * alternate downward focus. The shared MutableState flag gates all handling. On Down, the keyboard
 * is hidden, the field's focus is freed and focus exits its group. A coroutine on the given scope
 * then calls alternateFocus one frame later.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.norleren.app.models.global.focus.FocusInterfaceImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MySearchBarKeyHandler(
    private val focusInterfaceImplBox: FocusInterfaceImpl<Unit>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequesterBasicTextField: FocusRequester,
    private val focusManagerSystem: FocusManager,
    private val scope: CoroutineScope,
    private val isBasicTextFieldFocused: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // While the field is not focused, every key returns false and is left to other handlers.
        if (!isBasicTextFieldFocused.value) return false
        return when(event.key) {
            Key.DirectionDown ->
                if (focusInterfaceImplBox.alternateFocus.down == null) false
                else {
                    // Only KeyDown acts; the matching KeyUp still returns true, so it is consumed
                    // without repeating the move.
                    if (event.type == KeyEventType.KeyDown) {
                        keyboardController?.hide()
                        focusRequesterBasicTextField.freeFocus()
                        focusManagerSystem.moveFocus(FocusDirection.Exit)
                        scope.launch {
                            // Delays alternateFocus by one frame so it runs after the focus
                            // changes above rather than inside this key event.
                            withFrameNanos { }
                            focusInterfaceImplBox.alternateFocus(FocusDirection.Down, scope)
                        }
                    }
                    true
                }
            else -> false
        }
    }
}
