/*
 * Calls onUserGesture for each pointer press seen in the Initial pass, before child handlers see
 * it; the loop never returns, so it runs until its coroutine is cancelled.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

suspend fun AwaitPointerEventScope.detectPressGestures(
    onUserGesture: () -> Unit,
) {
    while (true) {
        val pointerEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
        if(pointerEvent.type == PointerEventType.Press) {
            onUserGesture()
        }
    }
}
