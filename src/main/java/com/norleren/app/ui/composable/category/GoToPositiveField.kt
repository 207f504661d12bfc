package com.norleren.app.ui.composable.category

import androidx.compose.runtime.State
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits up to 1.5 seconds for the IME to close, then moves focus to the positive button.
 */
private suspend fun goToPositiveField(imeBottom: State<Int>) {
	// On timeout this yields null and focus still moves, even with the keyboard open.
	withTimeoutOrNull(1500) { waitForImeSettle(imeBottom) }
	MyFocusManager.requestFocus(NewFocusElement.PositiveButton, "CategoryDialog field exit")
}
