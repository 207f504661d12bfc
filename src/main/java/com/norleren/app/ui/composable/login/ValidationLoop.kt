/*
 * Runs as long as the caller's coroutine lives, feeding each distinct text of the field to
 * ValidatingCollector.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

private suspend fun validationLoop(
    state: TextFieldState,
    textFlow: MutableStateFlow<String>,
    pushed: Ref.ObjectRef<String>,
    currentValidate: State<((String) -> String)?>,
    errorMessage: MutableState<String>,
) {
    // snapshotFlow first emits the current text; the collector ignores it when it already equals
    // textFlow's value.
    snapshotFlow { state.text.toString() }
        .collect(ValidatingCollector(textFlow, pushed, currentValidate, errorMessage))
}
