package com.norleren.app.ui.composable.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.window.WindowPlacement

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.models.window.WindowManager

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.snackbar_exit_fullscreen
import ixlatia.composeapp.generated.resources.snackbar_press_f11_fullscreen

import org.jetbrains.compose.resources.stringResource

/**
 * Observes [WindowManager.isFullscreen] and [WindowManager.placement] and shows an
 * info snackbar:
 *   - Entering fullscreen            → the exit-fullscreen hint
 *   - Maximizing the window (not fullscreen) → the F11-for-fullscreen hint
 *
 * The snackbar fires only on the *transition* into a state, not on every recomposition.
 */
@Composable
fun DesktopWindowSnackbarObserver() {
    // The effect is keyed on Unit and never restarts, so the manager is read through updated state
    // to reach the current one.
    val snackBar = rememberUpdatedState(LocalSnackBarManagerImpl.current)
    val exitFullscreenMsg = stringResource(Res.string.snackbar_exit_fullscreen)
    val pressF11Msg = stringResource(Res.string.snackbar_press_f11_fullscreen)

    LaunchedEffect(Unit) {
        // Seeding with the current state means the first value snapshotFlow emits is not treated
        // as a transition, so a window that starts fullscreen or maximized shows no snackbar.
        var prevFullscreen = WindowManager.isFullscreen
        var prevMaximized = WindowManager.getPlacement() == WindowPlacement.Maximized

        snapshotFlow { WindowManager.isFullscreen to (WindowManager.getPlacement() == WindowPlacement.Maximized) }
            .collect { (isFullscreen, isMaximized) ->
                when {
                    isFullscreen && !prevFullscreen -> snackBar.value.showInfo(exitFullscreenMsg)
                    // Fullscreen wins when both change together, and maximizing while fullscreen
                    // shows no F11 hint.
                    isMaximized && !prevMaximized && !isFullscreen -> snackBar.value.showInfo(pressF11Msg)
                }
                prevFullscreen = isFullscreen
                prevMaximized = isMaximized
            }
    }
}
