/*
 * Copies each string a flow emits into a Compose MutableState, overwriting the previous value.
 */
package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ManualCodeCollector(
	private val manualCode: MutableState<String>,
) : FlowCollector<String> {
	override suspend fun emit(value: String) {
		manualCode.value = value
	}
}
