package com.norleren.app.ui.composable.offlinemedia

import androidx.compose.runtime.State
import com.norleren.app.ui.composable.global.generic.pager.PagingUiState
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.FlowCollector

private class OfflineZoneVanishedCollector(
    private val pagingUiState: State<PagingUiState>,
) : FlowCollector<NewFocusElement> {
    /**
     * The emitted element is ignored. The target comes from the current paging state, and a null
     * target requests no focus.
     */
    override suspend fun emit(value: NewFocusElement) {
        offlineLeftSideVisibleFocus(pagingUiState.value)?.let { MyFocusManager.requestFocus(it, "offline content zone vanished") }
    }
}

/** Where focus goes once the offline content is gone: the back button, the one zone left on screen. */
private fun offlineLeftSideVisibleFocus(state: PagingUiState): NewFocusElement? =
    if (state is PagingUiState.Content) null else NewFocusElement.BackButton
