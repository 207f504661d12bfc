/*
 * Shows the QR activation section by collecting the QR UI state flow with lifecycle awareness,
 * reacting to each new event, and rendering the platform scanner followed by the
 * camera-unavailable content. A failure event's error goes to the snackbar, then the caller's
 * resetEvent runs. Scanned text is shown through the same showError call. The scanner's completion
 * and failure go straight to the caller's lambdas.
 */
package com.norleren.app.ui.composable.activation.details.screen.qr

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.models.activation.QrEvent
import com.norleren.app.models.activation.QrUiState
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.activation.details.screen.pairing.composable.CameraUnavailableContent
import com.norleren.app.ui.composable.activation.details.screen.pairing.composable.PlatformQrScanner

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ActivationQrSection(
    onBack: () -> Unit,
    onCompletion: (String) -> Unit,
    onFailure: (String) -> Unit,
    resetEvent: () -> Unit,
    qrUiStateFlow: StateFlow<QrUiState>
) {

    val snackBarManager: SnackBarManagerImpl = LocalSnackBarManagerImpl.current

    val qrUiState by qrUiStateFlow
        .collectAsStateWithLifecycle()

    val event = qrUiState.event

    // Keyed on the event, so the block runs again only when the event value changes, not on every
    // recomposition.
    LaunchedEffect(event) {
        when (event) {
            is QrEvent.Failure -> {
                snackBarManager.showError(event.error)
                resetEvent()
            }

            QrEvent.Listening -> {
            }

            is QrEvent.Scanned -> {
                // No reset follows here, so the same scanned text is shown once until the event
                // changes.
                snackBarManager.showError(event.text)
            }
        }
    }

    PlatformQrScanner(
        modifier = Modifier,
        onCompletion = onCompletion,
        onFailure = onFailure,
    )

    CameraUnavailableContent()
}
