/*
 * Shows the player's audio-track control, with a different look for each AudioTrackState: a
 * spinner while tracks are fetched, a plain top-bar icon for the available, not-available and
 * disabled states, and for a selected track a clickable icon with the track's flag laid over it.
 * The state comes from the given StateFlow, and a change of state fades between looks. Only the
 * selected look calls toDialogAudioTrack when clicked.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.ui.composable.global.CreateIconTopBarWithoutFocus
import com.norleren.app.ui.composable.global.CreateToolTip
import com.norleren.app.ui.composable.global.FlagIcon
import com.norleren.app.ui.composable.utils.myIcon
import kotlinx.coroutines.flow.StateFlow

@Composable
fun IconAudioTracks(
    modifier: Modifier = Modifier,
    audioTrackState: StateFlow<AudioTrackState>,
    toDialogAudioTrack: () -> Unit,
    isFocused: Boolean
){
    // Collecting with lifecycle awareness keeps the flow collected only while the lifecycle is at
    // least STARTED, so a backgrounded player does not keep collecting.
    val state = audioTrackState.collectAsStateWithLifecycle()
    // During a fade, the lambda may render the outgoing state, so each branch reads from
    // subtitleState and not from state.value.
    Crossfade(
        state.value,
        label = ""
    ) { subtitleState ->
        when (subtitleState) {
            // Fetching is matched without is, so it is a single object whose stringResource gives
            // the tooltip text.
            AudioTrackState.Fetching ->
                CreateToolTip(
                    modifierTooltipBox = Modifier,
                    stringResource = subtitleState.stringResource,
                    isFocused = isFocused,
                    enableUserInput = true
                ) {
                    // The same 8dp padding and 24dp size as the selected icon keep the control's
                    // footprint the same when it fades between these states.
                    CircularProgressIndicator(
                        modifier = modifier.padding(8.dp).size(24.dp),
                    )
                }
            is AudioTrackState.Available, is AudioTrackState.NotAvailable, is AudioTrackState.Disabled ->
                CreateIconTopBarWithoutFocus(
                    modifier,
                    subtitleState.drawableResource,
                    true,
                    subtitleState.stringResource,
                    isFocused = isFocused
                )

            is AudioTrackState.Selected ->
                CreateToolTip(
                    modifierTooltipBox = Modifier,
                    stringResource = subtitleState.stringResource,
                    isFocused = isFocused,
                    enableUserInput = true
                ) {
                    // The click on this box is the only place in this function that invokes
                    // toDialogAudioTrack.
                    Box(
                        modifier = modifier
                            .padding(8.dp)
                            .size(24.dp)
                            .myCombinedClickableTvAndMobile(
                                onClick = { toDialogAudioTrack() }
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            imageVector = myIcon(subtitleState.drawableResource),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            tint = LocalNorlerenTheme.current.colorsForPlayer.playerColor
                        )
                        // The 16dp flag in the 24dp box covers the icon's lower-right corner, and
                        // zIndex 1 draws it above the icon. The icon has no content description,
                        // so the language text here is the one description in this group.
                        FlagIcon(
                            code = subtitleState.selectedAudioTrack.code,
                            contentDescription = subtitleState.selectedAudioTrack.language,
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .zIndex(1f),
                            size = 16.dp,
                            contentColor = LocalNorlerenTheme.current.colorsForPlayer.playerColor
                        )
                    }
                }
        }
    }
}
