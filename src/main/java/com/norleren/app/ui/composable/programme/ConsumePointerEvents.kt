/*
 * Marks all pointer input as consumed, so handlers that check consumption treat it as already
 * handled.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// Consumes every incoming pointer change, forever.
internal suspend fun AwaitPointerEventScope.consumePointerEvents() {
    // The loop ends only when the enclosing pointer-input coroutine is cancelled.
    while (true) {
        val event = awaitPointerEvent()
        for (change in event.changes) change.consume()
    }
}
