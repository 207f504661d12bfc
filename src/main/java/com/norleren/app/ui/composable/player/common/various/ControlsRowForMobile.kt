/*
 * Draws a player control row with caller-supplied left and right content around a play/pause
 * toggle button. The toggle's icon and spoken label come from the collected player state and the
 * error flag. An error overrides both and shows a retry icon and label. The button always calls
 * onToggle, but its icon turns transparent when the shared transport rules give no action for a
 * toggle.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.TransportAction
import com.norleren.app.models.player.TransportIntent
import com.norleren.app.models.player.transportAction
import com.norleren.app.ui.composable.utils.LtrRow
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.OverVideoColors
import kotlinx.coroutines.flow.StateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.error_retry
import ixlatia.composeapp.generated.resources.ic_pause
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.pause
import ixlatia.composeapp.generated.resources.play
import org.jetbrains.compose.resources.stringResource

@Composable
fun ControlsRowForMobile(
	modifier: Modifier,
	playerState: StateFlow<PlayerState>,
	hasError: Boolean,
	onToggle: () -> Unit,
	leftComposable: @Composable() () -> Unit,
	rightComposable: @Composable() () -> Unit,
) {
    // Collected with lifecycle awareness, so updates pause while the lifecycle is below started,
    // and each new state triggers recomposition.
    val collectedState = playerState.collectAsStateWithLifecycle()
    val state = collectedState.value

    val icon = when {
        hasError -> Res.drawable.ic_refresh
        state is PlayerState.Playing -> Res.drawable.ic_pause
        else -> Res.drawable.ic_play
    }
    // Buffering counts as playing here, so while buffering the label reads pause even though the
    // icon above falls through to play.
    val label = when {
        hasError -> Res.string.error_retry
        state is PlayerState.Playing || state is PlayerState.Buffering -> Res.string.pause
        else -> Res.string.play
    }

    // The toggle icon is only drawn when the toggle would trigger a transport action.
    val hasTransportAction = transportAction(
        state = state,
        hasError = hasError,
        intent = TransportIntent.Toggle,
    ) != TransportAction.None

    LtrRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leftComposable()
        IconButton(
            onClick = onToggle,
        ) {
            Icon(
                imageVector = myIcon(icon),
                contentDescription = stringResource(label),
                modifier = Modifier.fillMaxSize(),
                tint = if (hasTransportAction) OverVideoColors.textPrimary else Color.Transparent,
            )
        }
        rightComposable()
    }
}
