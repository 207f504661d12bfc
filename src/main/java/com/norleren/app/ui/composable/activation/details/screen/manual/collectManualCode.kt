/*
 * Mirrors a code flow into Compose state, starting with its current value, and returns only when
 * its coroutine is cancelled.
 */
package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun collectManualCode(
	codeFlow: MutableStateFlow<String>,
	manualCode: MutableState<String>,
) {
	codeFlow.collect(ManualCodeCollector(manualCode))
}
