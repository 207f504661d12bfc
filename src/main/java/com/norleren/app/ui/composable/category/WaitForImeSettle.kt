package com.norleren.app.ui.composable.category

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/**
 * Suspends until the IME bottom inset becomes zero and returns that value.
 */
internal suspend fun waitForImeSettle(imeBottom: State<Int>) = snapshotFlow { imeBottom.value }
	.first(::imeBottomIsZero)
