/*
 * Four-way render state for a paged list: loading, content, empty, or an error with an optional
 * message.
 */
package com.norleren.app.ui.composable.global.generic.pager

import kotlinx.serialization.Serializable

@Serializable
sealed class PagingUiState {
    data object Loading : PagingUiState()
    data object Content : PagingUiState()
    data object Empty : PagingUiState()
    data class Error(val message: String?) : PagingUiState()
}
