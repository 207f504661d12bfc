/*
 * Shows the tooltip while focused and dismisses it otherwise.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.material3.TooltipState

suspend fun updateToolTipVisibility(isFocused: Boolean, state: TooltipState) {
    if (isFocused) {
        state.show()
    } else {
        state.dismiss()
    }
}
