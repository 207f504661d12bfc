/*
 * Key listener that reports key presses other than back as user gestures.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.norleren.app.ui.composable.global.generic.modifier.isBackKey

/**
 * Detect key gestures ignoring the back button.
 */
class UserGestureKeyHandler(
    private val onUserGesture: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown counts, so a press and its release report once.
        if (event.type == KeyEventType.KeyDown && !isBackKey(event.key)) {
            onUserGesture()
        }
        // Always false, so the event is never consumed and still reaches other handlers.
        return false
    }
}
