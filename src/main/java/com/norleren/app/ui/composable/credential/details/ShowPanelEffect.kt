/*
 * Opens the panel and clears the optimistic busy flag when active for this item; otherwise leaves
 * both untouched.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.runtime.MutableState

internal suspend fun showPanelEffect(
    activeForThis: Boolean,
    showPanel: MutableState<Boolean>,
    optimisticBusy: MutableState<Boolean>,
) {
    if (activeForThis) {
        showPanel.value = true
        optimisticBusy.value = false
    }
}
