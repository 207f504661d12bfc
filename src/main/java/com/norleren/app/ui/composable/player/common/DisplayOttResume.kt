/*
 * Watches the player's resume event and, while one is pending, shows a dialog that the user must
 * answer, offering to resume from the saved position or start over. Each choice starts
 * PlayerManager.onResumeDialogResult in this composable's coroutine scope and then closes the
 * dialog through toggleDialog. When the dialog closes, focus goes to the play button if the
 * overlay should be visible, or to the player surface if not.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.player.common.dialog.DialogResumePlayback
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.launch

@Composable
fun DisplayOttResume(
    playerManager: PlayerManager,
    uiOverlayController: UiOverlayController,
) {
    val dialogInterface = LocalDialogInterfaceImpl.current
    val logger = remember { Logger(Logger.config, "DisplayPlayerState") }
    val coroutineScope = rememberCoroutineScope()

    // The lifecycle-aware collection stops while the screen is below STARTED. A null value means
    // no prompt is pending, so no dialog is requested.
    val playerEvent by playerManager.resumeEvent.collectAsStateWithLifecycle()

    playerEvent?.let { event ->
        if (hasFocusNeed) MyFocusManager.requestFocus(null, messageFrom = "ResumeDialog from DisplayOttResume")

        // This focus target is passed to popDialog as focusElementWhenClosing. The buttons choose
        // their own target through toggleDialog.
        val newFocusElement = NewFocusElement.PlayButtonForPlayer
        dialogInterface.popDialog(
            content = {
                val item = event.item
                val lastPosition = event.lastPosition

                val onResume = remember(coroutineScope, playerManager, event, dialogInterface, uiOverlayController) {
                    {
                        // The result call runs in a coroutine, so toggleDialog below closes the
                        // dialog at once without waiting for it.
                        coroutineScope.launch {
                            // true, with the stored position, asks the player to continue from
                            // where it stopped.
                            playerManager.onResumeDialogResult(event.item, true, event.lastPosition)
                        }
                        // The overlay's visibility is checked when the button is pressed, not when
                        // the dialog opens.
                        dialogInterface.toggleDialog(
                            element =
                                if (uiOverlayController.shouldBeVisible()) NewFocusElement.PlayButtonForPlayer
                                else NewFocusElement.PlayerSurface,
                        )
                    }
                }

                val onStartOver = remember(coroutineScope, playerManager, event, dialogInterface, uiOverlayController) {
                    {
                        coroutineScope.launch {
                            // false, with position 0L, asks the player to play the same item from
                            // the beginning.
                            playerManager.onResumeDialogResult(event.item, false, 0L)
                        }
                        dialogInterface.toggleDialog(
                            element =
                                if (uiOverlayController.shouldBeVisible()) NewFocusElement.PlayButtonForPlayer
                                else NewFocusElement.PlayerSurface,
                        )
                    }
                }

                DialogResumePlayback(
                    item = item,
                    lastPosition = lastPosition,
                    onResume = onResume,
                    onRestart = onStartOver,
                )
            },
            focusElementWhenClosing = newFocusElement,
            isDismissible = false,
        )
    }
}
