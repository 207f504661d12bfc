/*
 * Lays out the mobile video overlay inside a full-screen Box: a title poster pinned to the top, a
 * centred control row with a play toggle between seek-back and seek-forward buttons, and a
 * position bar at the bottom. Playback data comes from the player manager in LocalPlayerManager
 * and is collected with lifecycle awareness. Each tap first reports itself to
 * uiOverlayController.show with a label, then calls the matching player command. The bar seeks
 * through playerManager.seekTo and also receives the overlay controller.
 */
package com.norleren.app.ui.composable.player.vod

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.player.common.DisplayTitlePoster
import com.norleren.app.ui.composable.player.common.various.ControlsRowForMobile
import com.norleren.app.ui.composable.player.common.various.PlayerBarForMobile
import com.norleren.app.ui.composable.player.common.various.SeekButtonMobile
import com.norleren.app.ui.theme.OverVideoColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_forward_10
import ixlatia.composeapp.generated.resources.ic_replay_10
import ixlatia.composeapp.generated.resources.forward
import ixlatia.composeapp.generated.resources.replay

/**
 * Takes only the overlay controller; the player and the item shown are read from composition
 * locals, so they must be provided higher in the tree.
 */
@Composable
fun VodControlMobile(uiOverlayController: UiOverlayController){
    val playerManager = LocalPlayerManager.current

    Box(
        modifier = Modifier.fillMaxSize()
    ){
        // collectAsStateWithLifecycle with no initial value means playerStateData is a StateFlow;
        // reading value here makes the Box content recompose on every state emission, which
        // refreshes the seek buttons' enabled flags and the bar.
        val currentPlayerStateData = playerManager.playerStateData.collectAsStateWithLifecycle().value

        // Seek buttons are enabled only while duration exceeds this: a state with duration 0
        // disables both, while one with 600000 ms enables them.
        val zero = 0L
        DisplayTitlePoster(
            modifier = Modifier.height(100.dp).align(Alignment.TopCenter),
            itemPlaying = LocalItemPlaying.current,
            titleColor = OverVideoColors.textPrimary
        )


        //******************************************************************************************//
        //*********************************CONTROL BUTTONS SECTION**********************************//
        //******************************************************************************************//

        ControlsRowForMobile(
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            playerState = playerManager.playerState,
            hasError = playerManager.playbackError.collectAsStateWithLifecycle().value != null,
            onToggle = remember(uiOverlayController, playerManager){
                {
                    // The overlay is notified before the command so it is shown for the action;
                    // the remember keys keep the same lambda across recompositions until the
                    // controller or manager instance changes.
                    uiOverlayController.show("toggle")
                    playerManager.togglePlayback()
                }
            },
            leftComposable = {
                SeekButtonMobile(
                    modifierIcon = Modifier.fillMaxSize(),
                    enabled = currentPlayerStateData.duration > zero,
                    drawableResource = Res.drawable.ic_replay_10,
                    stringResource = Res.string.replay,
                    onClick = remember(uiOverlayController, playerManager){
                        {
                            // Same order as the toggle: report the action label, then step
                            // playback back through the manager.
                            uiOverlayController.show("seekBack")
                            playerManager.seekBack()
                        }
                    }
                )
            },
            rightComposable = {
                SeekButtonMobile(
                    modifierIcon = Modifier.fillMaxSize(),
                    enabled = currentPlayerStateData.duration > zero,
                    drawableResource = Res.drawable.ic_forward_10,
                    stringResource = Res.string.forward,
                    onClick = remember(uiOverlayController, playerManager){
                        {
                            // Mirrors the back button with its own label and seekForward.
                            uiOverlayController.show("seekForward")
                            playerManager.seekForward()
                        }
                    }
                )
            }
        )

        //******************************************************************************************//
        //**********************************PLAYER BAR SEKTOR***************************************//
        //******************************************************************************************//

        //-------------------------------Slider Player Bar SECTION-------------------------------//

        PlayerBarForMobile(
            modifier = Modifier.padding(horizontal = 24.dp).align(alignment = Alignment.BottomCenter),
            currentPlayerStateData, //This data store  position, duration, isPlaying, etc...
            seekTo = remember(playerManager){ { positionMs ->
                playerManager.seekTo(positionMs = positionMs)
            }},
            uiOverlayController = uiOverlayController
        )
    }
}
