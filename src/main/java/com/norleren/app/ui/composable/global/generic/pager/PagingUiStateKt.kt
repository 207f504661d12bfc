/*
 * Turns a paging refresh state and the current item count into a PagingUiState for the screen to
 * draw.
 */
@file:JvmName("PagingUiStateKt")

package com.norleren.app.ui.composable.global.generic.pager

import androidx.paging.LoadState

/**
 * Any nonzero count gives Content, so loaded items stay shown during a reload or after a failed
 * refresh; with 0 items, Error keeps the throwable's message, which may be null.
 */
fun pagingUiStateFor(refresh: LoadState, itemCount: Int): PagingUiState = when (refresh) {
    is LoadState.Loading ->
        if (itemCount == 0) PagingUiState.Loading else PagingUiState.Content

    is LoadState.Error ->
        if (itemCount == 0) PagingUiState.Error(refresh.error.message) else PagingUiState.Content

    is LoadState.NotLoading ->
        if (itemCount == 0) {
            // Empty once refresh has finished with no items.
            PagingUiState.Empty
        } else PagingUiState.Content
}
