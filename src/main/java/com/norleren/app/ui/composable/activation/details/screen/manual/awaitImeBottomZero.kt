package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/** Suspends until the IME bottom inset reads 0 and returns that value. */
internal suspend fun awaitImeBottomZero(imeBottom: State<Int>): Int =
	snapshotFlow { imeBottom.value }.first { it == 0 }
