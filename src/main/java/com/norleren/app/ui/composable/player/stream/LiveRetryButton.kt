/*
 * Shows a retry chip in the live player only while playback is waiting for the user to relaunch
 * it, using the error, app-stop and state flows of the player manager taken from composition. A
 * click always shows the overlay first, then toggles playback only if the manager still reports a
 * pending relaunch. When focus handling is needed, the button takes focus as soon as it appears.
 * Once there is nothing left to relaunch and it still holds focus, it passes focus to the lazy row
 * if that row has an anchor, otherwise to the player surface.
 */
package com.norleren.app.ui.composable.player.stream

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.awaitsUserRelaunch
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.player.common.playerControlFocus
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.myIconPainter
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.error_retry
import ixlatia.composeapp.generated.resources.ic_refresh
import org.jetbrains.compose.resources.stringResource

/**
 * Bouton de relance de l'overlay player en live.
 *
 * Affiché uniquement quand la lecture attend une relance de l'utilisateur
 * (erreur de lecture ou arrêt) ; un clic réaffiche l'overlay et relance la
 * lecture si elle l'attend toujours.
 */
@Composable
fun LiveRetryButton(modifier: Modifier = Modifier, onBack : () -> Unit, uiOverlayController: UiOverlayController) {
    val playerManager = LocalPlayerManager.current
    val playbackError by playerManager.playbackError.collectAsStateWithLifecycle()
    val isError = playbackError != null
    val stoppedByAppStop by playerManager.stoppedByAppStop.collectAsStateWithLifecycle()
    val state by playerManager.playerState.collectAsStateWithLifecycle()
    // The three collected values are combined into one flag. That flag decides both whether the
    // chip is drawn and when the focus effects below run.
    val awaitsRelaunch = awaitsUserRelaunch(isError, stoppedByAppStop, state)

    // Remembered without keys, so the same focus object keeps the PlayButtonForPlayer id across
    // recompositions. The trailing lambda builds an AlternateFocus from the back button and the
    // lazy row.
    val myFocus = remember {
        FocusInterfaceImpl(
            MutableStateFlow(Unit),
            MutableStateFlow(0),
            NewFocusElement.PlayButtonForPlayer,
        ) {
            AlternateFocus(NewFocusElement.BackButtonPlayer, NewFocusElement.LazyRow)
        }
    }
    val isFocused = myFocus.isFocusedElement()
    // One interaction source is shared by the outer focus path, the focus styling and the
    // clickable, so all three see the same interactions.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = ShapeType.FilterChip.shape

    // Keyed on the controller and the manager, so the lambda is rebuilt only when one of them
    // changes. It asks the manager again at click time rather than trusting the composed flag, so
    // a click from a stale frame does not toggle playback that is already running.
    val onBottomClick = remember(uiOverlayController, playerManager) {
        {
            // L’overlay se (ré)affiche avant toute relance.
            uiOverlayController.show("LiveRetryButton")
            if (playerManager.awaitsRelaunch()) playerManager.togglePlayback()
        }
    }
    // Returns the manager's current awaitsRelaunch() result each time it is called, not the value
    // captured at composition.
    val onEnter = remember(playerManager) {
        { playerManager.awaitsRelaunch() }
    }
    
    // The focus path is attached even when nothing waits for a relaunch; only the chip inside is
    // removed.
    Box(
        modifier = modifier.singleButtonFocusPath(
            myFocus,
            interactionSource,
            onBottomClick,
            onBack,
            onEnter
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        if (awaitsRelaunch) {
            // An error gives the error colours, the refresh icon and the retry text. A stop
            // without an error gives the secondary colours with the Paused icon and label.
            val containerColor = if (isError) {
                MaterialTheme.colorScheme.errorContainer
            } else {
                MaterialTheme.colorScheme.secondaryContainer
            }
            val contentColor = if (isError) {
                MaterialTheme.colorScheme.onErrorContainer
            } else {
                MaterialTheme.colorScheme.onSecondaryContainer
            }
            val boxFocusModifier = Modifier
                .playerControlFocus(
                    isFocused = isFocused,
                    shape = shape,
                    interactionSource = interactionSource
                )
            // Wraps the parameterless handler to fit the Boolean callback of the clickable; the
            // Boolean is ignored.
            val onClick = remember(onBottomClick) { { _: Boolean -> onBottomClick() } }
            Surface(
                modifier = boxFocusModifier
                    .myCombinedClickableTvAndMobile(
                        onClick = onClick,
                        interactionSource = interactionSource,
                    ),
                shape = shape,
                color = containerColor,
                contentColor = contentColor,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = myIconPainter(if (isError) Res.drawable.ic_refresh else PlayerState.Paused.drawableResource),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(if (isError) Res.string.error_retry else PlayerState.Paused.stringResource),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
        }
    }

    if (hasFocusNeed) {
        // Keyed on the flag, so focus is requested each time it becomes true, including on first
        // composition if it is already true.
        LaunchedEffect(awaitsRelaunch) {
            if (awaitsRelaunch) myFocus.requestFocus()
        }
        // True when the focus manager's current element is this button's id at the moment of
        // composition.
        val iAmElement = MyFocusManager.focusedElement
            .value == NewFocusElement.PlayButtonForPlayer
        // Example: the button holds focus and the relaunch succeeds, so the flag turns false.
        // Focus then moves to LazyRow if FocusAnchors has an anchor for it, otherwise to
        // PlayerSurface. The string passed along is a reason label.
        LaunchedEffect(awaitsRelaunch, iAmElement) {
            if (awaitsRelaunch.not() && iAmElement) {
                MyFocusManager.requestFocus(
                    if (FocusAnchors.hasAnchor(NewFocusElement.LazyRow)) NewFocusElement.LazyRow
                    else NewFocusElement.PlayerSurface,
                    "LiveRetryButton : plus rien à relancer"
                )
            }
        }
    }
}
