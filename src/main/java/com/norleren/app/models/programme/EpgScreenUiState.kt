/*
 * Models each state of the guide screen; only Success carries data, and Error carries an optional
 * message.
 */
package com.norleren.app.models.programme

sealed class EpgScreenUiState {
    object NotInitialized : EpgScreenUiState()

    object Loading : EpgScreenUiState()

    data class Success(val data: EpgUiDataState) : EpgScreenUiState()

    object Empty : EpgScreenUiState()

    data class Error(val message: String? = null) : EpgScreenUiState()
}
