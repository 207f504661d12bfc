/*
 * Shows a mute-toggle icon driven by a volume level held in a StateFlow. The level is collected as
 * lifecycle-aware Compose state, and Crossfade animates between two variants of
 * CreateIconTopBarWithoutFocus. A level of exactly zero gives the volume-off drawable with the
 * unmute label. Any other level gives volume-up with the mute label, so the label always names the
 * opposite of the state the icon shows.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.ui.composable.global.CreateIconTopBarWithoutFocus

import kotlinx.coroutines.flow.StateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_volume_off
import ixlatia.composeapp.generated.resources.ic_volume_up
import ixlatia.composeapp.generated.resources.mute
import ixlatia.composeapp.generated.resources.unmute

@Composable
fun VolumeIcon(modifier: Modifier = Modifier, volumeState: StateFlow<Float>, isFocused: Boolean) {
    // Collection stops while the lifecycle is below STARTED, and the StateFlow's current value
    // serves as the initial state, so no placeholder value is needed.
    val state by volumeState.collectAsStateWithLifecycle()
    // The raw Float is the target, so any change, such as 0.5 to 0.6, starts a fade even when the
    // same icon stays on screen.
    Crossfade(
        targetState = state,
        label = "",
    ) { volumeStateCrossFade ->
        if (volumeStateCrossFade == 0F) {
            // Only an exact 0F counts as muted. A level of 0.001, a negative value or NaN all fall
            // through to the volume-up branch.
            CreateIconTopBarWithoutFocus(
                modifier = modifier,
                navigationIcon = Res.drawable.ic_volume_off,
                isPlayerStyle = true,
                isFocused = isFocused,
                stringResource = Res.string.unmute
            )
        } else {
            CreateIconTopBarWithoutFocus(
                modifier = modifier,
                navigationIcon = Res.drawable.ic_volume_up,
                isPlayerStyle = true,
                isFocused = isFocused,
                stringResource = Res.string.mute
            )
        }
    }
}
