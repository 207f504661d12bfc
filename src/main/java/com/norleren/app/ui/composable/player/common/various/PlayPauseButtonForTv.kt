package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.track.state.SubtitleState
import com.norleren.app.ui.composable.global.CreateToolTip
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.player.common.RegisterMediaSeek
import com.norleren.app.ui.composable.player.common.playerControlFocus
import com.norleren.app.ui.composable.player.common.PlayerTransportIconPadding
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.theme.ColorsForPlayer
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.error_retry
import ixlatia.composeapp.generated.resources.ic_refresh
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Center play / pause / retry button of the TV player control row.
 */
@Composable
internal fun PlayPauseButtonForTv(
 modifier: Modifier = Modifier,
 playerManager: PlayerManager,
 onBack: () -> Unit,
 colorsForPlayer: ColorsForPlayer,
 itemPlaying: MyGenericDataItemGrid?,
 uiOverlayController: UiOverlayController,
 onSeekPreview: (targetMs: Long, deltaMs: Long) -> Unit
) {
  val coroutineScope: CoroutineScope = rememberCoroutineScope()

  val currentPlayerState by playerManager.playerState.collectAsStateWithLifecycle()
  val playbackError by playerManager.playbackError.collectAsStateWithLifecycle()
  val hasError = playbackError != null

  // Hold-to-repeat seek driven by the left / right keys of the focus handler below.
  // The preview callback is read through rememberUpdatedState so the remembered controller
  // always calls the latest one.
  val currentOnSeekPreview by rememberUpdatedState(onSeekPreview)
  // Remembered without keys, so it is built once per composition lifetime. Position and duration
  // are read through lambdas at each key press, so they always reflect the current player data. A
  // duration of zero or less yields Long.MAX_VALUE as the limit.
  val holdSeek = remember {
    HoldSeekController(
     scope = coroutineScope,
     basePositionMs = { playerManager.playerStateData.value.currentTime },
     maxMs = {
      val duration = playerManager.playerStateData.value.duration
      if (duration > 0) duration else Long.MAX_VALUE
     },
     onPreview = { target, delta -> currentOnSeekPreview(target, delta) },
     onCommit = { target -> playerManager.seekTo(target) }
    )
  }
  // Stops any running hold-repeat when the button leaves composition.
  DisposableEffect(Unit) {
    onDispose { holdSeek.cancel() }
  }

  // The remembered focus object below captures these State holders rather than plain values.
  // Without them, its lambdas would keep seeing the player state, error and item from the first
  // composition.
  val latestPlayerState = rememberUpdatedState(currentPlayerState)
  val latestHasError = rememberUpdatedState(hasError)
  val latestItemPlaying = rememberUpdatedState(itemPlaying)
  // Built once. myLastFocusElement is re-evaluated on each call, so the back target follows the
  // item currently playing.
  val impl = remember {
    FocusInterfaceImpl(
     focusedItemOnGrid = MutableStateFlow(Unit),
     focusedIndex = MutableStateFlow(0),
     focusElement = NewFocusElement.PlayButtonForPlayer,
     alternateFocus = {
      val element = when (latestItemPlaying.value) {
       is MyVod -> NewFocusElement.BackButtonPlayer
       // When watching an episode a dedicated icon appears to go to the previous episode,
       // so back goes to it directly
       is PlayableEpisode -> NewFocusElement.PreviousEpisode
       else -> NewFocusElement.BackButtonPlayer
      }
      AlternateFocus(
       up = element,
       beforeLeft = {
        if (!latestHasError.value) {
         // Resume a paused playback before seeking
         if (latestPlayerState.value is PlayerState.Paused) playerManager.resume()
         // The flag passed to onKey is false for backward and true for forward. During an error,
         // no seek happens, but the overlay is still shown.
         holdSeek.onKey(forward = false)
        }
        uiOverlayController.show("seekBack from PlayPauseButtonForTv")
        false
       },
       beforeRight = {
        if (!latestHasError.value) {
         // A paused playback is resumed before the seek starts.
         if (latestPlayerState.value is PlayerState.Paused) playerManager.resume()
         holdSeek.onKey(forward = true)
        }
        uiOverlayController.show("seekForward from PlayPauseButtonForTv")
        false
       }
      )
     }
    )
  }
  RegisterMediaSeek(impl, coroutineScope)
  val isFocused = impl.isFocusedElement()

  // Shared with `singleButtonFocusPath` so press feedback also shows on the inner icon.
  val playPauseInteraction = remember { MutableInteractionSource() }

  // The overlay is shown before toggling, so the controls appear whatever state the toggle moves
  // to.
  val onClickCallback: () -> Unit = {
    // Always reveal the transport controls on user intent before toggling playback.
    uiOverlayController.show("PlayPauseButtonForTv")
    playerManager.togglePlayback()
  }

  val modifierWithFocusPath = modifier.singleButtonFocusPath(
   focusInterfaceImpl = impl,
   interactionSource = playPauseInteraction,
   onClick = onClickCallback,
   onBack = onBack
  )

  // Touch / TV click handling with the same toggle action.
  val modifierWithLongClick = modifierWithFocusPath.myCombinedClickableTvAndMobile(
   onClick = {
    uiOverlayController.show("PlayPauseButtonForTv")
    playerManager.togglePlayback()
   }
  )

  // When the player has an error, the indicator switches to a "retry current playback" icon plus a tooltip reading "Retry".
  Box(
   modifier = modifierWithLongClick,
   contentAlignment = Alignment.TopStart
  ) {
   // The tooltip and the glyph's contentDescription both resolve from the same rules, with the
   // error first and then the state. This keeps the spoken and shown labels in step.
   CreateToolTip(
    modifierTooltipBox = Modifier,
    stringResource = transportLabel(playerState = currentPlayerState, hasError = hasError),
    isFocused = isFocused,
    content = {
     PlayerTransportGlyph(
      playerState = currentPlayerState,
      hasError = hasError,
      isFocused = isFocused,
      interactionSource = playPauseInteraction,
      tint = colorsForPlayer.playerColor
     )
    }
   )
  }

  // Keyed on Unit, so this runs only on first composition. If an error already exists then, the
  // effect below also requests focus.
  LaunchedEffect(Unit) {
   // Take the initial focus when focus is requested
   if (hasFocusNeed) impl.requestFocus()
  }

  // Move focus onto the retry icon after a playback error.
  LaunchedEffect(hasError) {
   // Re-runs whenever hasError changes, but only moves focus when it becomes true. Clearing the
   // error leaves focus where it is.
   if (hasError && hasFocusNeed) impl.requestFocus()
  }
}

/**
 * Maps [playerState]/[hasError] to the string resource shared between the icon's
 * `contentDescription` and its tooltip text. When there's a playback error we always show the
 * retry label; otherwise we reflect play/pause/buffering via [PlayerState.stringResource].
 */
fun transportLabel(playerState: PlayerState, hasError: Boolean): StringResource {
 // Branch order matters: an error overrides every player state. Idle takes the Paused label,
 // matching the play arrow that PlayerTransportGlyph draws for Idle.
 return when {
  hasError -> Res.string.error_retry
  playerState is PlayerState.Idle -> PlayerState.Paused.stringResource
  else -> playerState.stringResource
 }
}

/**
 * Draws the transport-control glyph (retry / play / pause / buffering) for the PlayPauseButtonForTv.
 *
 * Focus and press feedback flow through `playerControlFocus` on a circular shape.
 *
 * @param playerState current player state, ignored when [hasError] is `true`.
 * @param hasError toggles the retry refresh icon.
 * @param isFocused resolved by the caller via `impl.isFocusedElement()`.
 * @param interactionSource shared with [singleButtonFocusPath] clickable so pressed/hovered
 * feedback flow through this glyph.
 * @param tint icon color.
 */
@Composable
fun PlayerTransportGlyph(
 playerState: PlayerState,
 hasError: Boolean,
 isFocused: Boolean,
 interactionSource: MutableInteractionSource,
 tint: Color,
) {
 // The focus decoration is applied at full size before the padding. The circle therefore spans the
 // whole box, and the padding only shrinks the icon inside it.
 val glyphModifier = Modifier
  .fillMaxSize()
  .playerControlFocus(
   isFocused = isFocused,
   shape = CircleShape,
   interactionSource = interactionSource
  )
  .padding(PlayerTransportIconPadding)
 // Same precedence as transportLabel, with the error first. States not listed below draw nothing.
 when {
  hasError -> Icon(
   myIcon(Res.drawable.ic_refresh),
   contentDescription = stringResource(Res.string.error_retry),
   modifier = glyphModifier,
   tint = tint
  )

  // Paused and Playing use the state's own drawable and label.
  playerState is PlayerState.Paused || playerState is PlayerState.Playing -> Icon(
   myIcon(playerState.drawableResource),
   contentDescription = stringResource(playerState.stringResource),
   modifier = glyphModifier,
   tint = tint
  )

  // Spinner tinted like the icons.
  playerState is PlayerState.Buffering -> MyLoadingIndicator(
   modifier = glyphModifier,
   color = tint
  )

  // Idle renders the play arrow as a placeholder so the row keeps a consistent shape.
  playerState is PlayerState.Idle -> Icon(
   myIcon(PlayerState.Paused.drawableResource),
   contentDescription = stringResource(PlayerState.Paused.stringResource),
   modifier = glyphModifier,
   tint = tint
  )

  else -> {}
 }
}
