/*
 * Holds QR scan state in a read-only StateFlow; onScanFailure sets a Failure event and resetEvent
 * restores Listening, so a handled Failure stays in the state until resetEvent runs.
 */
package com.norleren.app.models.activation

import androidx.lifecycle.ViewModel
import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice
import com.norleren.app.repository.ActivationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ActivationViewModel (
    private val activationRepository: ActivationRepository,
) : ViewModel() {

    private val _qrUiState = MutableStateFlow(QrUiState())
    val qrUiState: StateFlow<QrUiState> = _qrUiState

    /**
     * Recomputed on every read because it is a getter, not a stored value.
     */
    val listActivationMethod: List<ActivationChoice> get() =
        ActivationRepository.getListActivationMethod()


    fun onScanFailure(error: String) {
        _qrUiState.update {
            it.copy(event = QrEvent.Failure(error))
        }
    }

    fun resetEvent() {
        _qrUiState.update { it.copy(event = QrEvent.Listening) }
    }
}
