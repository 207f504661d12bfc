/*
 * When this source is the active one, shows the panel and clears the optimistic busy flag;
 * otherwise both stay unchanged.
 */
package com.norleren.app.ui.composable.credential.details

import androidx.compose.runtime.MutableState

internal fun showPanelAndClearBusy(
    activeForThis: Boolean,
    showPanel: MutableState<Boolean>,
    optimisticBusy: MutableState<Boolean>,
) {
    if (activeForThis) {
        showPanel.value = true
        optimisticBusy.value = false
    }
}
