/*
 * Copies values from a string flow into a TextFieldState with the cursor at the end. It skips any
 * value already recorded in the shared pushed reference or already shown in the field.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class PushedTextCollector(
    private val pushed: Ref.ObjectRef<String>,
    private val state: TextFieldState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Skip values already pushed or already shown in the field.
        if (value == pushed.element) return
        if (value == state.text.toString()) return

        // The value is recorded first, so the same value arriving again is skipped.
        pushed.element = value
        state.setTextAndPlaceCursorAtEnd(value)
    }
}
