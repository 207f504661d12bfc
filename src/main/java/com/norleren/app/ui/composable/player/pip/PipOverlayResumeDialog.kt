/*
 * Draws an overlay inside the picture-in-picture window that asks the viewer to restart or resume
 * playback when a ShowResumeDialog event arrives. A top row of three icon buttons leaves the
 * overlay, opens the full player screen, or closes everything by dismissing and then stopping the
 * player manager. A bottom row holds the restart and resume buttons. Each of these launches a
 * coroutine that reports the choice through onResumeDialogResult for the event's item: restart
 * sends position 0, and resume sends event.lastPosition.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norleren.app.models.player.PlayerEvent
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.ui.composable.player.common.dialog.StyledDialogButton
import com.norleren.app.ui.theme.OverVideoColors
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_fullscreen
import ixlatia.composeapp.generated.resources.ic_fullscreen_exit
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.ic_replay
import ixlatia.composeapp.generated.resources.resume_dialog_restart_button
import ixlatia.composeapp.generated.resources.resume_dialog_resume_button
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PipOverlayResumeDialog(
    event: PlayerEvent.ShowResumeDialog,
    playerManager: PlayerManager,
    navigateToPlayerScreen: () -> Unit,
    dismissPip: () -> Unit
) {
    // Button callbacks run outside any coroutine, so the result calls are launched in this scope.
    // The scope is cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // The scrim is painted in the 16dp rounded shape before padding is applied, so the 8dp inset
    // falls inside the tinted area rather than outside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(OverVideoColors.scrim, RoundedCornerShape(16.dp))
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxSize()
        ) {
            // SpaceBetween puts the first and last buttons at the row's edges and leaves the
            // middle one centred between them.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // This calls only dismissPip. Unlike the close button, it does not call
                // playerManager.stop().
                IconButton(onClick = dismissPip) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_fullscreen_exit),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }

                // Hands control to the caller to open the full player screen. Nothing in this
                // overlay changes playback here.
                IconButton(onClick = navigateToPlayerScreen) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_fullscreen),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
                // This is the only control that stops the player. It calls dismissPip first and
                // then playerManager.stop().
                IconButton(onClick = {
                    dismissPip()
                    playerManager.stop()
                }) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_close),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Weights of 1:4:1:4:1 add up to 11 and take the whole row width, so SpaceAround
                // has no free space to spread. At 220dp, each spacer gets 20dp and each button
                // gets 80dp.
                Spacer(modifier = Modifier.weight(1f))
                StyledDialogButton(
                    text = stringResource(Res.string.resume_dialog_restart_button),
                    onClick = {
                        coroutineScope.launch {
                            // Restarting sends resume = false together with an explicit start
                            // position of 0.
                            playerManager.onResumeDialogResult(event.item, resume = false, 0)
                        }
                    },
                    drawableResource = Res.drawable.ic_replay,
                    isFocused = false,
                    modifier = Modifier.weight(4f)
                )
                Spacer(modifier = Modifier.weight(1f))
                // Only this button is passed isFocused = true, which sets it apart from the
                // restart button.
                StyledDialogButton(
                    text = stringResource(Res.string.resume_dialog_resume_button),
                    onClick = {
                        coroutineScope.launch {
                            // Resuming passes the saved lastPosition carried by the event that
                            // opened this overlay.
                            playerManager.onResumeDialogResult(
                                event.item,
                                resume = true,
                                event.lastPosition
                            )
                        }
                    },
                    drawableResource = Res.drawable.ic_play,
                    isFocused = true,
                    modifier = Modifier.weight(4f)
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
