/*
 * Draws the player's control overlay on top of the video, with its own animation and background
 * for live channels. The overlay controller's visibility state drives the show and hide
 * animations. Inside a shared top bar, a content-type switch picks one control panel and passes
 * the received callbacks down to it; any other type gets an error box. A disposable effect starts
 * the overlay when it enters and, when it leaves, cancels the timer and resets platform focus and
 * the navigation bar. A launched effect follows each visibility transition: it gives focus back to
 * the player surface once the overlay has fully hidden with no dialog or side menu open, and hides
 * the status bar once the overlay is fully shown.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.bridge.PlatformBridge
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.player.StreamRowScreenState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.track.Track
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuState
import com.norleren.app.ui.composable.player.archive.ArchiveControl
import com.norleren.app.ui.composable.player.common.topbar.TopUserInterfacePlayer
import com.norleren.app.ui.composable.player.playlist.PlaylistControl
import com.norleren.app.ui.composable.player.serie.SerieControl
import com.norleren.app.ui.composable.player.stream.StreamControls
import com.norleren.app.ui.composable.player.vod.VodControl
import com.norleren.app.ui.theme.OverVideoColors

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive

import kotlin.reflect.KFunction1

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.player_controls_unavailable

import org.jetbrains.compose.resources.stringResource

@Composable
fun DisplayPlayerControls(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    contentType: ContentType,
    toDialogRatio: () -> Unit,
    toDialogTrack: (Track.Type) -> Unit,
    // StreamRow parameters
    onItemClicked: (Int, Any?, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    updateDimensionLazyRow: KFunction1<IntSize, Unit>,
    streamRowScreenState: StateFlow<StreamRowScreenState>,
    textToSearchGrid: String?,
    focusInterfaceImplPlayerSurface: FocusInterfaceImpl<MyGenericDataItemGrid>,
    getMyStreamRowDataFlow: (StreamWithProgramme, String?, IntSize) -> Unit,
    uiOverlayController: UiOverlayController,
    itemLoaded: MyGenericDataItemGrid
) {
    // The controller owns this transition state; this composable only reads it, and the
    // controller's show and hide change its target, which starts the animations below.
    val visibilityState = uiOverlayController.visibilityState
    // Only CHOICE_CHANNEL counts as live, so the playlist panel gets the non-live animation and
    // background even though it receives the same stream-row inputs.
    val isLive = contentType == ContentType.CHOICE_CHANNEL
    val liveFadeSpec = MaterialTheme.motionScheme.defaultEffectsSpec<Float>()
    val liveSlideSpec = MotionScheme.standard().defaultSpatialSpec<IntOffset>()
    // The 24 dp slide distance is turned into whole pixels for the current density, so at density
    // 2.0 live content starts 48 px below its resting place.
    val liveSlidePx = with(LocalDensity.current) { 24.dp.roundToPx() }
    AnimatedVisibility(
        visibleState = visibilityState,
        modifier = modifier,
        enter = when {
            // Live content fades in with the theme's effects spec, while other types fade in over
            // 750 ms and shrink from four times their size to normal. The exit is the same 750 ms
            // fade for every type.
            isLive ->
                fadeIn(liveFadeSpec)

            else ->
                fadeIn(tween(750)) + scaleIn(initialScale = 4f)
        },
        exit = fadeOut(tween(750))
    ) {
        // For live content, a gradient runs from the strong scrim at the top to transparent at a
        // quarter of the height, so the lower part of the video stays clear. Other types get a
        // flat scrim at 70% alpha.
        val brush = when {
            isLive -> Brush.verticalGradient(
                0f to OverVideoColors.scrimStrong,
                0.25f to Color.Transparent
            )

            else -> SolidColor(
                value = MaterialTheme.colorScheme.scrim.copy(alpha = 0.7f)
            )
        }
        // The background comes before systemBarsPadding, so the scrim also covers the area behind
        // the system bars while the controls are inset from them.
        TopUserInterfacePlayer(
            Modifier
                .fillMaxSize()
                .background(brush)
                .systemBarsPadding(),
            contentType = contentType,
            onBack = onBack,
            toDialogRatio = toDialogRatio,
            toDialogTrack = toDialogTrack,
            uiOverlayController = uiOverlayController,
            content = {
                when (contentType) {
                    ContentType.CHOICE_CHANNEL -> {
                        // animateEnterExit attaches to the parent AnimatedVisibility and adds an
                        // upward slide from liveSlidePx on top of the parent's fade. No exit is
                        // given, so on hide this box only follows the parent's fade-out.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .animateEnterExit(
                                    enter = slideInVertically(liveSlideSpec) { liveSlidePx }
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            StreamControls(
                                onBack = onBack,
                                onItemClicked = onItemClicked,
                                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                                updateDimensionLazyRow = updateDimensionLazyRow,
                                streamRowScreenState = streamRowScreenState,
                                textToSearchGrid = textToSearchGrid,
                                getMyStreamRowDataFlow = getMyStreamRowDataFlow,
                                uiOverlayController = uiOverlayController
                            )
                        }
                    }

                    ContentType.CHOICE_VOD -> {
                        VodControl(
                            onBack = onBack,
                            uiOverlayController = uiOverlayController
                        )
                    }

                    ContentType.CHOICE_ARCHIVE -> {
                        ArchiveControl(
                            onBack = onBack,
                            onItemClicked = onItemClicked,
                            uiOverlayController = uiOverlayController
                        )
                    }

                    ContentType.CHOICE_SERIE -> {
                        SerieControl(
                            onBack = onBack,
                            onItemClicked = onItemClicked,
                            uiOverlayController = uiOverlayController,
                            itemLoaded = itemLoaded
                        )
                    }

                    // The playlist panel receives every stream-row input the live panel gets, plus
                    // the loaded item.
                    ContentType.CHOICE_PLAYLIST -> {
                        PlaylistControl(
                            onBack = onBack,
                            onItemClicked = onItemClicked,
                            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                            updateDimensionLazyRow = updateDimensionLazyRow,
                            streamRowScreenState = streamRowScreenState,
                            textToSearchGrid = textToSearchGrid,
                            getMyStreamRowDataFlow = getMyStreamRowDataFlow,
                            uiOverlayController = uiOverlayController,
                            itemLoaded = itemLoaded
                        )
                    }

                    else -> {
                        // The color is read here in composition because the drawBehind lambda runs
                        // in the draw phase, where MaterialTheme cannot be read.
                        val color = MaterialTheme.colorScheme.errorContainer
                        // The fallback box takes half of the available width and height and is
                        // painted with the error container color behind the message.
                        Box(
                            Modifier
                                .drawBehind {
                                    drawRect(color)
                                }
                                .fillMaxSize(
                                    fraction = 0.5f
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                stringResource(Res.string.player_controls_unavailable),
                                color = MaterialTheme.colorScheme.onErrorContainer
                            )
                        }
                    }
                }
            }
        )
    }
    // These composition locals are read during composition so the effects below can use them.
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    val sideOptionMenuInterface = LocalSideOptionMenuInterfaceImpl.current
    val isLight = LocalNorlerenTheme.current.isLight

    // Keyed on Unit, so the effect runs once when the controls enter composition and disposes once
    // when they leave. isLight is therefore the value captured on the first composition.
    DisposableEffect(Unit) {
        uiOverlayController.show() // Démarre le timer ici
        onDispose {
            // Cancelling the timer stops a pending auto-hide from acting on the controller after
            // the overlay is gone. The focus balance and navigation bar foreground are then reset
            // for the current theme.
            uiOverlayController.cancelTimer()
            PlatformBridge.bridge.setFocusBalanceByContentType()
            PlatformBridge.bridge.setNavigationBarForegroundToBackground(isLight)
        }
    }
    // Restarts whenever current, target or idle changes, that is, when each show or hide animation
    // starts and ends. Example of a hide: target false with current true and not idle matches
    // neither branch below; when the animation ends, current is false and idle is true, so the
    // focus request runs.
    LaunchedEffect(
        key1 = visibilityState.currentState,
        key2 = visibilityState.targetState,
        key3 = visibilityState.isIdle,
    ) {
        val isAnimationFinished =
            visibilityState.isIdle // Animation finished (in either direction)
        // Visible or hidden needs current and target to agree; during a transition they differ, so
        // both flags are false.
        val isVisible = visibilityState.currentState && visibilityState.targetState
        val isHidden = !visibilityState.currentState && !visibilityState.targetState
        val isGoingToBeVisible = visibilityState.targetState
        val isOverlayFullyHidden = isAnimationFinished && isHidden
        val isOverlayFullyVisible = isAnimationFinished && isVisible
        // Focus goes back to the video only if no dialog is showing and the side option menu is
        // not open. Otherwise the request would take focus from that UI.
        val noBlockingUi = !dialogInterfaceImpl.isShowing() &&
                sideOptionMenuInterface.menuState.value != SideOptionMenuState.OPENED
        // Focus restoration
        if (isOverlayFullyHidden && noBlockingUi && isActive) {
            focusInterfaceImplPlayerSurface.requestFocus()
        }
        if (isOverlayFullyVisible) {
            PlatformBridge.bridge.hideStatusBar()
        }
        // Runs on every restart of the effect, whatever the visibility state, so each transition
        // sets the navigation bar foreground with false.
        PlatformBridge.bridge.setNavigationBarForegroundToBackground(false)
    }
}
