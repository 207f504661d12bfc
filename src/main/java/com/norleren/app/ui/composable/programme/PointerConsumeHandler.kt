/*
 * Provides a reusable pointer-input handler that opens an event scope and consumes every pointer
 * change.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal val pointerConsumeHandler: PointerInputEventHandler = {
    awaitPointerEventScope { consumePointerEvents() }
}
