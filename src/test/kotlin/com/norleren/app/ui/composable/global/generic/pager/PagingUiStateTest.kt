package com.norleren.app.ui.composable.global.generic.pager

import androidx.paging.LoadState
import kotlin.test.Test
import kotlin.test.assertEquals

class PagingUiStateTest {

    @Test
    fun shownItemsStayOnScreenAndAFinishedRefreshWithNoItemsIsEmpty() {
        // Items already shown are kept through a refresh or a failed refresh.
        assertEquals(PagingUiState.Content, pagingUiStateFor(LoadState.Loading, itemCount = 12))
        assertEquals(PagingUiState.Content, pagingUiStateFor(LoadState.Error(IllegalStateException("timeout")), 12))

        // With nothing loaded, a failure is told with its message.
        assertEquals(PagingUiState.Error("timeout"), pagingUiStateFor(LoadState.Error(IllegalStateException("timeout")), 0))

        // A finished refresh with no items is empty, whether or not paging has ended (a refresh
        // from a paging source reports endOfPaginationReached = false).
        assertEquals(PagingUiState.Empty, pagingUiStateFor(LoadState.NotLoading(endOfPaginationReached = false), 0))
        assertEquals(PagingUiState.Empty, pagingUiStateFor(LoadState.NotLoading(endOfPaginationReached = true), 0))
    }
}
