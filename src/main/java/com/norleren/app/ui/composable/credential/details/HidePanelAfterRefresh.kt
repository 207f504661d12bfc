/*
 * Hides a shown panel 2500 ms after refresh reaches Finished, but only when this source is not the
 * active one.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norleren.app.models.manager.ManagerState

import kotlinx.coroutines.delay

internal suspend fun hidePanelAfterRefresh(
    activeForThis: Boolean,
    showPanel: MutableState<Boolean>,
    refreshState: State<ManagerState>,
) {
    // Auto-hide the panel shortly after this source's refresh has finished.
    if (!activeForThis && showPanel.value && refreshState.value is ManagerState.Finished) {
        // All three conditions are read once, before the wait, and are not checked again
        // afterwards. Cancelling the coroutine during the delay leaves the panel shown.
        delay(2500)
        showPanel.value = false
    }
}
