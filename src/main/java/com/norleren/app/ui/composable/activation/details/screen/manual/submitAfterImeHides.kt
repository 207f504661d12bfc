package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.runtime.State
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.withTimeoutOrNull

private const val IME_EXIT_SETTLE_TIMEOUT_MS = 1500L

/** Waits (at most [IME_EXIT_SETTLE_TIMEOUT_MS]) until the IME insets show no bottom inset anymore,
 * then sets the focus on the submit button. */
internal suspend fun submitAfterImeHides(imeBottom: State<Int>) {
	// A timeout returns null, which is ignored, so focus still moves after 1.5 s even if the inset
	// never reaches 0.
	withTimeoutOrNull(IME_EXIT_SETTLE_TIMEOUT_MS) {
		awaitImeBottomZero(imeBottom)
	}
	MyFocusManager.requestFocus(NewFocusElement.LICENSE_SUBMIT_BUTTON, "ActivationManual field exit")
}
