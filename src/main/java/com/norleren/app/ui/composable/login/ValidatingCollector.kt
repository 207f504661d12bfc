/*
 * Forwards text changes into a MutableStateFlow and validates each new value. Each value is
 * recorded in the shared pushed reference before the flow write.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class ValidatingCollector(
    private val textFlow: MutableStateFlow<String>,
    private val pushed: Ref.ObjectRef<String>,
    private val currentValidate: State<((String) -> String)?>,
    private val errorMessage: MutableState<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == textFlow.value) return
        val validate = currentValidate.value
        val msg = if (validate != null) validate(value) else null
        // A missing validator, or a null or empty result, clears the error to an empty string.
        errorMessage.value = if (msg.isNullOrEmpty()) "" else msg
        pushed.element = value
        textFlow.value = value
    }
}
