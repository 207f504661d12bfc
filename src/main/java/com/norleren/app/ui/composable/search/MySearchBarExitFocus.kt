package com.norleren.app.ui.composable.search

import androidx.compose.runtime.withFrameNanos

import com.norleren.app.models.global.focus.FocusInterfaceImpl

/**
 * Waits one frame, then requests focus on the box.
 */
private suspend fun requestFocusAfterFrame(focusInterfaceImplBox: FocusInterfaceImpl<Unit>) {
    // Deferring one frame lets focus changes from the current frame apply first.
    withFrameNanos { }
    focusInterfaceImplBox.requestFocus()
}
