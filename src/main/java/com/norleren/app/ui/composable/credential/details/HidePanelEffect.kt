/*
 * Closes an open details panel once a refresh that is not active for this item has finished.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norleren.app.models.manager.ManagerState

import kotlinx.coroutines.delay

internal suspend fun hidePanelEffect(
    activeForThis: Boolean,
    showPanel: MutableState<Boolean>,
    refreshState: State<ManagerState>,
) {
    if (!activeForThis && showPanel.value) {
        // The state is read once, so the panel still closes after the delay even if the state
        // changes meanwhile.
        val state = refreshState.value
        if (state is ManagerState.Finished) {
            // Keeps the panel visible for 2500 ms after the finished state is seen.
            delay(2500)
            showPanel.value = false
        }
    }
}
