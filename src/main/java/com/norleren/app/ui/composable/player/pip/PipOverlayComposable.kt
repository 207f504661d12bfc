/*
 * Shows a full-size, animated overlay for the picture-in-picture player. It stays visible while
 * the overlay controller targets visible or while the player manager holds a pending resume event.
 * A pending event replaces the default controls with the resume dialog, and both children receive
 * the same navigate and dismiss callbacks.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.UiOverlayController

@Composable
fun PipOverlayComposable(
    modifier: Modifier = Modifier,
    pipController: UiOverlayController,
    navigateToPlayerScreen: () -> Unit,
    dismissPip: () -> Unit,
) {
    // The manager comes from a composition local, so it must be provided higher in the tree; it is
    // passed down to whichever child is shown.
    val playerManager = LocalPlayerManager.current
    // Collection follows the lifecycle, so the event is only observed while the owner is at least
    // started; null means no resume prompt.
    val resumeDialogEvent by playerManager.resumeEvent.collectAsStateWithLifecycle()

    // The controller's target state is read, not its in-flight state, and a pending event forces
    // the overlay on even when the controller is hidden. Entry fades over 750 ms while shrinking
    // from four times size; exit is only a 750 ms fade.
    AnimatedVisibility(
        visible = pipController.visibilityState.targetState || resumeDialogEvent != null,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(animationSpec = tween(750)) + scaleIn(initialScale = 4f),
        exit = fadeOut(animationSpec = tween(750))
    ) {
        if (resumeDialogEvent != null) {
            // A delegated state value cannot be smart-cast, so the non-null check above is
            // repeated as an assertion when passing the event.
            PipOverlayResumeDialog(
                event = resumeDialogEvent!!,
                playerManager = playerManager,
                navigateToPlayerScreen = navigateToPlayerScreen,
                dismissPip = dismissPip
            )
        } else {
            PipOverlayDefaultControls(
                navigateToPlayerScreen = navigateToPlayerScreen,
                dismissPip = dismissPip,
                playerManager = playerManager
            )
        }
    }
}
