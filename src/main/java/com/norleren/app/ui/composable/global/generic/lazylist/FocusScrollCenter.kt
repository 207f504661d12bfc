package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.scrollCenterAuto

/**
 * Scrolls the list or the grid, depending on [showColumnLayout], so that the target index is centered.
 */
class FocusScrollCenter(
    private val showColumnLayout: Boolean,
    private val lazyListState: LazyListState,
    private val lazyGridState: LazyGridState,
) {
    /**
     * Only the state that matches showColumnLayout is scrolled. The other one keeps its position.
     * The call suspends until the chosen scroll returns.
     */
    suspend operator fun invoke(targetIndex: Int) {
        if (showColumnLayout) {
            lazyListState.scrollCenterAuto(targetIndex)
        } else {
            lazyGridState.scrollCenterAuto(targetIndex)
        }
    }
}
