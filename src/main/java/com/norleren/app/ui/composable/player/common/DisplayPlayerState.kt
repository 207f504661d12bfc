/*
 * Shows the player's state indicator, sized for picture-in-picture or for the normal view, and
 * draws DisplayOttResume next to it when displayOttResume is true. Both children get the same
 * PlayerManager, read from LocalPlayerManager.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.UiOverlayController

@Composable
fun DisplayPlayerState(
    modifier: Modifier = Modifier,
    isPipMode: Boolean,
    displayOttResume: Boolean,
    uiOverlayController: UiOverlayController,
) {
    val playerManager = LocalPlayerManager.current

    DisplayPlayerStateContent(
        modifier = if (isPipMode) {
            modifier
                .fillMaxHeight(0.7f)
                .aspectRatio(1f)
        } else {
            // Padding comes before size, so the 130dp bottom gap sits outside the 120dp square.
            modifier
                .padding(bottom = 130.dp)
                .size(120.dp)
                .aspectRatio(1f)
        },
        playerManager = playerManager,
    )

    if (displayOttResume) {
        DisplayOttResume(
            playerManager = playerManager,
            uiOverlayController = uiOverlayController,
        )
    }
}
