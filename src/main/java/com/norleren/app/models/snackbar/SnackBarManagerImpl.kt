/*
 * Turns each show call into NorlerenSnackbarVisuals tagged with a SnackbarKind and shows it on a
 * single SnackbarHostState, launched from the injected scope. Before each new snackbar, any
 * snackbar on screen is dismissed, so the newest message replaces it instead of waiting in the
 * host state's queue.
 */
package com.norleren.app.models.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The UI must pass this same host state to its SnackbarHost for anything to appear.
 */
class SnackBarManagerImpl(
    val snackBarHostState: SnackbarHostState = SnackbarHostState(),
    private val scope: CoroutineScope
) : SnackBarManager {

    override fun showSuccess(
        title: String,
        subtitle: String?,
        actionLabel: String?,
        onAction: (() -> Unit)?,
        duration: SnackbarDuration
    ) {
        show(NorlerenSnackbarVisuals(SnackbarKind.Success, title, subtitle, actionLabel, onAction, duration = duration))
    }

    override fun showError(
        title: String,
        subtitle: String?,
        actionLabel: String?,
        onAction: (() -> Unit)?,
        duration: SnackbarDuration
    ) {
        show(NorlerenSnackbarVisuals(SnackbarKind.Error, title, subtitle, actionLabel, onAction, duration = duration))
    }

    override fun showInfo(
        title: String,
        subtitle: String?,
        duration: SnackbarDuration
    ) {
        // No action label or callback is passed, so those are left to the visuals' defaults.
        show(NorlerenSnackbarVisuals(SnackbarKind.Info, title, subtitle, duration = duration))
    }

    override fun showWarning(
        title: String,
        subtitle: String?,
        duration: SnackbarDuration
    ) {
        show(NorlerenSnackbarVisuals(SnackbarKind.Warning, title, subtitle, duration = duration))
    }

    fun show(visuals: NorlerenSnackbarVisuals) {
        // Use the injected scope; any visible snackbar is dismissed first.
        scope.launch {
            dismissCurrentSnackbar()
            // Suspends until this snackbar is dismissed or times out.
            snackBarHostState.showSnackbar(visuals)
        }
    }

    fun dismissCurrentSnackbar() {
        // Does nothing when no snackbar is showing.
        snackBarHostState.currentSnackbarData?.dismiss()
    }

}
