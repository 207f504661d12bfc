/*
 * Draws the default picture-in-picture controls: a rounded, scrim-backed panel that fills its
 * parent, with a single row of three icon buttons across the top. The first two buttons forward
 * the caller's dismiss and navigate callbacks directly, while the third both dismisses the overlay
 * and stops playback through the given player manager.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.models.player.PlayerManager
import com.norleren.app.ui.theme.OverVideoColors

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close_fullscreen
import ixlatia.composeapp.generated.resources.ic_fullscreen
import ixlatia.composeapp.generated.resources.ic_stop

import org.jetbrains.compose.resources.painterResource

@Composable
fun PipOverlayDefaultControls(
    navigateToPlayerScreen: () -> Unit,
    dismissPip: () -> Unit,
    playerManager: PlayerManager,
) {
    // The background is applied before the padding, so the scrim covers the whole area with 16 dp
    // rounded corners and only the buttons are inset by 8 dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = OverVideoColors.scrim, shape = RoundedCornerShape(16.dp))
            .padding(8.dp)
    ) {
        // Top row of buttons: dismiss, open full view and stop.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With SpaceBetween, this button sits at the left edge, the full-view button in the
            // center and the stop button at the right edge.
            IconButton(onClick = dismissPip) {
                Icon(
                    painter = painterResource(Res.drawable.ic_close_fullscreen),
                    contentDescription = "Dismiss Player PopIn View",
                    tint = OverVideoColors.textPrimary
                )
            }
            IconButton(onClick = navigateToPlayerScreen) {
                Icon(
                    painter = painterResource(Res.drawable.ic_fullscreen),
                    contentDescription = "Open the Player in Full View",
                    tint = OverVideoColors.textPrimary
                )
            }
            // Keyed on both inputs, so one lambda instance is reused across recompositions and
            // rebuilt only when the dismiss callback or the manager changes, keeping what it
            // captures current.
            val stopVideo = remember(
                        dismissPip,
                        playerManager,
                    ) {
                        {
                            // The overlay is hidden before playback is stopped, both within the
                            // same click.
                            dismissPip()
                            playerManager.stop()
                        }
                    }
            IconButton(onClick = stopVideo) {
                Icon(
                    painter = painterResource(Res.drawable.ic_stop),
                    contentDescription = "DUBUG ONLY. Stop the current player",
                    tint = OverVideoColors.textPrimary
                )
            }
        }
    }
}
