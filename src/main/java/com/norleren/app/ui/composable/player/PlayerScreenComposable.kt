/*
 * Builds the full-screen video player: a focusable, clickable surface with a scrim background that
 * layers the video frame, cast overlay, controls, state display and snackbar effects by z-index.
 * Each key event first goes through a preview handler. Left/right seeks are consumed by a
 * MediaSeekRelay, which the controls also receive through a CompositionLocal, and the auto-next
 * countdown is adjusted. Other keys mostly reveal the overlay. Enter or a click on the surface
 * either retries playback, when an error is shown, or reveals the overlay. In picture-in-picture
 * mode the controls, mouse-move reveal and snackbar effects are not composed.
 */
package com.norleren.app.ui.composable.player

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.keepScreenOn
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.staticComposition.LocalAutoNextController
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.m3u.isSeekableContent
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.VideoPlayerViewModelAbstract
import com.norleren.app.models.player.cast.CastState
import com.norleren.app.models.player.track.Track
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.modifier.isEnterKey
import com.norleren.app.ui.composable.global.generic.modifier.mapKeyEventToNumber
import com.norleren.app.ui.composable.global.generic.modifier.mediaSeekForward
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.player.cast.CastActiveOverlay
import com.norleren.app.ui.composable.player.cast.CastLimitationSnackbarEffect
import com.norleren.app.ui.composable.player.common.DisplayPlayerAspectRatio
import com.norleren.app.ui.composable.player.common.DisplayPlayerControls
import com.norleren.app.ui.composable.player.common.DisplayPlayerState
import com.norleren.app.ui.composable.player.common.MediaSeekRelay
import com.norleren.app.ui.composable.player.common.OrientationLockEffect
import com.norleren.app.ui.composable.player.common.PlaybackErrorSnackbarEffect
import com.norleren.app.ui.composable.player.common.RevealControlsOnPlaybackError
import com.norleren.app.ui.composable.player.common.UnsupportedAudioSnackbarEffect
import com.norleren.app.ui.composable.player.common.LocalMediaSeekRelay
import com.norleren.app.ui.composable.player.common.revealOnMouseMove
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * onBack is wired to three places: the system back handler, the surface's singleButtonFocusPath
 * and the controls. contentType is only a fallback for when no item is currently playing.
 */
@Composable
fun PlayerScreenComposable(
    onBack: () -> Unit,
    contentType: ContentType,
    onItemClicked: (indexFocus: Int, customNextMyStreamRowDataCurrent: Any?,
        updateIndexPlayerItemPlaying: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (previousCategoryCurrent: MyGenericDataItemGrid) -> Unit,
    toDialogRatio: () -> Unit,
    toDialogTrack: (trackType: Track.Type) -> Unit,
    isPipMode: Boolean,
    videoPlayerViewModel: VideoPlayerViewModelAbstract,
    textToSearchGrid: String?,
    uiOverlayController: UiOverlayController,
    itemLoaded: MyGenericDataItemGrid,
) {
    // A completed system back gesture or back press calls onBack. NavigationEventInfo.None is
    // passed because no extra navigation info is attached to this screen.
    val navigationState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
    NavigationBackHandler(
        state = navigationState,
        onBackCompleted = { onBack() },
    )

    // Focus behaviour of the player surface. Before any arrow move, each direction hook asks the
    // overlay controller to show the controls and then returns false. The debug strings only label
    // which direction triggered the reveal.
    val focusInterfaceImplPlayerSurface = createButtonFocusImpl(
        focusElement = NewFocusElement.PlayerSurface,
        focusedItemOnGrid = MutableStateFlow<MyGenericDataItemGrid>(StreamWithProgramme()),
        alternateFocus = {
            AlternateFocus(
                beforeUp = {
                    uiOverlayController.show("Click on surfaceplayer to show PlayerControls beforeUp")
                    false
                },
                beforeDown = {
                    uiOverlayController.show("Click on surfaceplayer to show PlayerControls beforeDown")
                    false
                },
                beforeLeft = {
                    uiOverlayController.show("Click on surfaceplayer to show PlayerControls beforeLeft")
                    false
                },
                beforeRight = {
                    uiOverlayController.show("Click on surfaceplayer to show PlayerControls beforeRight")
                    false
                }
            )
        },
    )
    // The scrim colour is read here in composable scope because the drawBehind lambda below cannot
    // read MaterialTheme itself.
    val colorScrim = MaterialTheme.colorScheme.scrim
    val lCurrentItemPlaying = LocalItemPlaying.current
    // État du Cast : décide aussi du `keepScreenOn` ci-dessous.
    val playerManager = LocalPlayerManager.current
    // Collected with lifecycle awareness, so updates stop while the lifecycle is below started.
    // Only CastState.Connected counts as casting. Every other state keeps the local screen on.
    val castState by playerManager.castManager.castState
        .collectAsStateWithLifecycle()
    val isCastActive = castState is CastState.Connected
    // Nullable controller: every use below goes through ?. or != true, so without one the
    // auto-next calls are skipped and it is treated as inactive.
    val autoNextController = LocalAutoNextController.current

    // Interaction source de la surface du player, transmise à `singleButtonFocusPath`.
    val playerSurfaceClickableInteractionSource = remember { MutableInteractionSource() }
    // Remembered so recompositions reuse one tagged logger instead of building a new one.
    val logger = remember { Logger(Logger.config, "PlayerScreenComposable") }
    // Activation de la surface (Entrée / clic) :
    //  · erreur de lecture affichée → relance de la lecture ;
    //  · sinon → affichage de l'overlay.
    val onSurfaceActivated: () -> Unit = {
        if (playerManager.playbackError.value != null) {
            logger.d { "surface activée sur erreur affichée → relance" }
            // Enter or a click on an error screen retries playback and does not open the overlay.
            // The overlay only appears once playbackError is null.
            playerManager.retryPlayback()
        } else {
            uiOverlayController.show()
        }
    }

    // Applique le verrouillage d'orientation de `uiOverlayController.orientationLock`.
    OrientationLockEffect(uiOverlayController.orientationLock)

    // Relais des seeks clavier (←/→) depuis l'onPreviewKeyEvent de la surface vers
    // la ligne de contrôles.
    val mediaSeekRelay = remember { MediaSeekRelay() }

    // `keepScreenOn` est omis en Cast : l'écran local n'a pas à rester allumé
    // pendant la diffusion.
    val lModifierFillMax = Modifier
        .drawBehind { drawRect(colorScrim) } // fond global (scrim)
        .fillMaxSize()
        .then(if (isCastActive) Modifier else Modifier.keepScreenOn())
    // En PiP, pas d'affichage de l'overlay au mouvement de la souris.
    val revealModifier = if (isPipMode) Modifier else Modifier.revealOnMouseMove(uiOverlayController) {
        // Each detected mouse move shows the overlay again, which also refreshes whatever
        // visibility timing the controller keeps.
        uiOverlayController.show()
    }
    // Touches : relais de seek, activation de la surface, affichage de l'overlay et
    // annulation de l'auto-next.
    val lModifierOnKeyEventSeek = lModifierFillMax
        .then(revealModifier)
        .onPreviewKeyEvent { keyEvent ->
            val handled = mediaSeekRelay.onKey(
                key = keyEvent.key,
                down = (keyEvent.type == KeyEventType.KeyDown),
            )
            // The relay consumed the key, so it is a seek key. Both KeyDown and KeyUp are then
            // swallowed and show the overlay. Only KeyDown touches auto-next. For example,
            // pressing Left cancels the countdown for the rewind, while each repeated Right
            // KeyDown extends the rewind hold.
            if (handled) {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    // The check is == false, so a null from mediaSeekForward goes to the forward
                    // branch along with true.
                    if (mediaSeekForward(keyEvent.key) == false) { // ←
                        autoNextController?.cancelForRewind()
                    } else { // →
                        autoNextController?.extendRewindHold()
                    }
                }
                uiOverlayController.show()
                return@onPreviewKeyEvent true
            }
            // KeyUp events of non-seek keys skip this block entirely and reach the return false
            // below.
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Overlay non visible, auto-next inactif + Entrée → active la surface.
                val surfaceNotVisible = !uiOverlayController.shouldBeVisible() && autoNextController?.isActive != true
                // Enter only activates the surface when the overlay is hidden and no auto-next
                // countdown is running. Otherwise Enter falls through so the focused control or
                // countdown receives it.
                val enterActivates = surfaceNotVisible && isEnterKey(keyEvent.key)
                if (enterActivates) {
                    onSurfaceActivated()
                    return@onPreviewKeyEvent true
                }

                // Toute touche autre qu'un chiffre → affiche l'overlay.
                if (mapKeyEventToNumber(keyEvent) == null) {
                    // Digit keys leave the overlay as it is. Every other key shows it, and that
                    // includes Enter when it did not activate the surface.
                    uiOverlayController.show()
                }
                // Haut/bas → annuler le countdown d'auto-next
                val directionNeedingMediaSeek = keyEvent.key == Key.DirectionUp ||
                    keyEvent.key == Key.DirectionDown
                // Up/Down cancel a running auto-next countdown in addition to revealing the
                // overlay. Left/Right were already handled above when the relay consumed them.
                if (directionNeedingMediaSeek) {
                    autoNextController?.cancel()
                }
            }
            // Returning false lets the event continue to the focused child, so navigation and
            // clicks in the controls still work after the overlay is shown.
            return@onPreviewKeyEvent false
        }
    // Adds the surface's focus path on top of the key handling. Its click action is the same
    // onSurfaceActivated used for Enter, so keyboard and remote behave the same way.
    val onClickFocusImplCliquable = lModifierOnKeyEventSeek.singleButtonFocusPath(
        focusInterfaceImpl = focusInterfaceImplPlayerSurface,
        interactionSource = playerSurfaceClickableInteractionSource,
        onClick = onSurfaceActivated,
        onBack = onBack,
    )
    // Pointer and touch clicks go through the same onSurfaceActivated. A long press is accepted
    // but does nothing.
    val onClickFocusImplCliquableTvAndMobile = onClickFocusImplCliquable.myCombinedClickableTvAndMobile(
        onClick = { _ ->
            // Même geste qu'Entrée sur la surface.
            onSurfaceActivated()
        },
        onLongClick = { _ -> },
    )

    // Children are stacked by zIndex: video at 0, cast overlay at 0.5, controls at 1 and player
    // state at 2, so the state display stays above the controls.
    Box(
        modifier = onClickFocusImplCliquableTvAndMobile,
        contentAlignment = Alignment.Center,
    ) {
        // Toujours composé, PiP compris.
        DisplayPlayerAspectRatio(
            modifier = Modifier.zIndex(0f),
            aspectRatio = videoPlayerViewModel.aspectRatio.collectAsStateWithLifecycle().value,
        )
        // Sits above the video frame and below the controls, so controls stay reachable while
        // casting.
        CastActiveOverlay(modifier = Modifier.zIndex(0.5f))
        if (!isPipMode) {
            // Relais de seek clavier exposé à la ligne de contrôles via CompositionLocal.
            CompositionLocalProvider(
                LocalMediaSeekRelay provides mediaSeekRelay,
            ) {
                // Dimension updates and row data are passed as view-model method references, so
                // the controls fetch and resize their rows without holding the view model.
                DisplayPlayerControls(
                    modifier = Modifier
                        .zIndex(1f)
                        .fillMaxSize(),
                    onBack = onBack,
                    // contentType de l'élément en lecture, sinon celui reçu en paramètre.
                    contentType = lCurrentItemPlaying?.contentType ?: contentType,
                    toDialogRatio = toDialogRatio,
                    toDialogTrack = toDialogTrack,
                    onItemClicked = onItemClicked,
                    onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                    updateDimensionLazyRow = videoPlayerViewModel::updateDimensionLazyRow,
                    streamRowScreenState = videoPlayerViewModel.myStreamRowScreenState,
                    textToSearchGrid = textToSearchGrid,
                    focusInterfaceImplPlayerSurface = focusInterfaceImplPlayerSurface,
                    getMyStreamRowDataFlow = videoPlayerViewModel::getMyStreamRowDataFlow,
                    uiOverlayController = uiOverlayController,
                    itemLoaded = itemLoaded,
                )
            }
        }
        // Composed in PiP as well, with isPipMode passed down. displayOttResume is true only when
        // an item is playing and isSeekableContent() returns true; a null item gives false.
        DisplayPlayerState(
            modifier = Modifier.zIndex(2f),
            isPipMode = isPipMode,
            displayOttResume = lCurrentItemPlaying?.isSeekableContent() == true,
            uiOverlayController = uiOverlayController,
        )
        // These effects leave composition on entering PiP and are composed again on leaving it.
        // Any state they remember is therefore rebuilt after PiP.
        if (!isPipMode) {
            // Pas de snackbars en PiP.
            PlaybackErrorSnackbarEffect(playerManager = playerManager)
            // Affiche les contrôles sur erreur de lecture.
            RevealControlsOnPlaybackError(playerManager = playerManager, uiOverlayController = uiOverlayController)
            // Reports cast limitations from the player manager as a snackbar, next to the
            // playback-error and audio effects.
            CastLimitationSnackbarEffect(playerManager = playerManager)
            // Signale un audio non pris en charge.
            UnsupportedAudioSnackbarEffect(playerManager = playerManager)
        }
    }
}
