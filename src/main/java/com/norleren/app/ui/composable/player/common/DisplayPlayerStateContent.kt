/*
 * Collects the playback state, the error and the first-frame flag from PlayerManager. It shows
 * MyCircularProgressIndicator only while playback counts as loading and no error is set.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.ui.composable.player.MyCircularProgressIndicator

@Composable
fun DisplayPlayerStateContent(
    modifier: Modifier = Modifier,
    playerManager: PlayerManager,
) {
    val playerState by playerManager.playerState.collectAsStateWithLifecycle()
    // Any non-null error hides the indicator, whatever the player state.
    val hasError = playerManager.playbackError.collectAsStateWithLifecycle().value != null
    val awaitingFirstFrame by playerManager.awaitingFirstFrame.collectAsStateWithLifecycle()
    // Initializing, and Playing before the first frame, both show as a new Buffering(). Every
    // other state gives null, so nothing is drawn.
    val state = if (!hasError) {
        when {
            // A delegated local cannot be smart-cast, so the cast has to be explicit.
            playerState is PlayerState.Buffering -> playerState as PlayerState.Buffering
            playerState is PlayerState.Initializing -> PlayerState.Buffering()
            playerState is PlayerState.Playing && awaitingFirstFrame -> PlayerState.Buffering()
            else -> null
        }
    } else {
        null
    }
    if (state != null) {
        MyCircularProgressIndicator(modifier, state)
    }
}
