/*
 * Builds the picture-in-picture window as a Box whose children are drawn in declaration order, so
 * each one sits above the one before. The shared video surface is at the bottom, then the player
 * state content, then the cast overlay, and the PipOverlayComposable controls are on top. The
 * overlay controller and the navigate and dismiss callbacks are passed straight through to those
 * controls, and the player manager is read from LocalPlayerManager.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.nav3.Nav3
import com.norleren.app.ui.composable.player.cast.CastActiveOverlay
import com.norleren.app.ui.composable.player.common.DisplayPlayerStateContent
import com.norleren.app.ui.composable.player.common.SharedPlayerSurface

@Composable
fun PIPScreen(
    modifier: Modifier,
    overlayController: UiOverlayController,
    navigateToPlayerScreen: () -> Unit,
    dismissPip: () -> Unit
) {
    Box(modifier = modifier) {
        // live video surface, shown only while the player screen isn't open
        SharedPlayerSurface(
            isOwner = Nav3.isOnPlayer() == false,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .clip(RoundedCornerShape(8.dp))
                .drawBehind {
                    // Fills the clipped rounded area with black behind the surface, so any region
                    // the video doesn't cover shows black.
                    drawRect(color = Color.Black)
                }
        )
        // Square box sized to 70% of the window height and centered; for example, a 200 dp tall
        // window gives a 140 by 140 dp box over the video.
        DisplayPlayerStateContent(
            modifier = Modifier
                .fillMaxHeight(0.7f)
                .aspectRatio(1f)
                .align(Alignment.Center),
            playerManager = LocalPlayerManager.current
        )

        CastActiveOverlay(
            modifier = Modifier.clip(RoundedCornerShape(8.dp)),
        )
        // Declared last so it draws above the other layers and, as the topmost child of the Box,
        // receives touches before them.
        PipOverlayComposable(
            modifier = Modifier.fillMaxSize(),
            pipController = overlayController,
            navigateToPlayerScreen = navigateToPlayerScreen,
            dismissPip = dismissPip
        )
    }
}
