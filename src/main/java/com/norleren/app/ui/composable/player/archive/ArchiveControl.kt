/*
 * Renders the replay controls for an archive stream and maps engine playback onto the archive
 * window. Engine time plus the session offset becomes a window-relative position, which the slider
 * and mobile bar display. Seeks go back the other way: local file playback seeks the engine
 * directly, while remote playback builds a new session with a later start and passes it to
 * onItemClicked. Focus-driven devices get a TV slider, a play/pause button with hold-to-seek, and
 * a Back to live chip; touch devices get the mobile control row and player bar instead. Both
 * layouts share a programme timeline rail. They also share a pending seek target, which keeps the
 * overlay visible until playback reaches that target.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.programme.buildArchiveSession
import com.norleren.app.data.programme.formatToHourMinute
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.nav3.helper.openArchiveDownloadSheet
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.ui.composable.global.CreateToolTip
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.player.common.DisplayTitlePoster
import com.norleren.app.ui.composable.player.common.RegisterMediaSeek
import com.norleren.app.ui.composable.player.common.playerControlFocus
import com.norleren.app.ui.composable.player.common.various.ControlsRowForMobile
import com.norleren.app.ui.composable.player.common.various.HoldSeekController
import com.norleren.app.ui.composable.player.common.various.HoldSeekDeltaBadge
import com.norleren.app.ui.composable.player.common.various.KeepOverlayVisibleDuringSeek
import com.norleren.app.ui.composable.player.common.various.PlayerBarForMobile
import com.norleren.app.ui.composable.player.common.various.PlayerTransportGlyph
import com.norleren.app.ui.composable.player.common.various.SliderForTv
import com.norleren.app.ui.composable.player.common.various.transportLabel
import com.norleren.app.ui.composable.utils.LtrBox
import com.norleren.app.ui.theme.ColorsForPlayer
import com.norleren.app.ui.theme.OverVideoColors
import com.norleren.app.utils.NewFocusElement
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import org.koin.compose.koinInject
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.back_to_live
import ixlatia.composeapp.generated.resources.replay_badge
import org.jetbrains.compose.resources.stringResource

/**
 * Renders nothing unless the playing item is an ArchivePlayableStream. Every call to onItemClicked
 * here passes cause 0 and forcedMainStream false. The streamId is either a copied archive session
 * or the archive's source channel.
 */
@Composable
fun ArchiveControl(
    onBack: () -> Unit,
    onItemClicked: (cause: Int, streamId: Any, forcedMainStream: Boolean) -> Unit,
    uiOverlayController: UiOverlayController,
) {
    val playerManager = LocalPlayerManager.current
    val archive = LocalItemPlaying.current as? ArchivePlayableStream ?: return
    val rawStateData = playerManager.playerStateData.collectAsStateWithLifecycle().value

    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer
    val screenSizeInfo = LocalScreenSizeInfo.current
    val epgRepo: EpgProgrammeRepository = koinInject()
    val sideOptionApp = LocalSideOptionMenuInterfaceImpl.current
    val scope = rememberCoroutineScope()

    val currentMediaUri by playerManager.currentMediaUri.collectAsStateWithLifecycle()
    val isLocalPlayback = currentMediaUri?.startsWith("file://") == true
    // Position inside the archive window: session offset plus engine time,
    // falling back to the fraction when the engine still reports 0.
    val windowDurationMs = archive.windowDurationMs
    val offsetMs = if (isLocalPlayback) 0L else archive.sessionOffsetMs
    val progRaw = rawStateData.currentTime.coerceAtLeast(0L)
    // Example: window 3,600,000 ms, offset 600,000 ms, engine time 0 and fraction 0.25. The
    // fraction gives 900,000, which replaces the zero engine time, so the window position is
    // 1,500,000. The result is always clamped into 0..windowDurationMs.
    val progFraction = (rawStateData.positionFraction * windowDurationMs).toLong()
    val realProgMs = if (progRaw == 0L && progFraction > 0) progFraction else progRaw
    val currentOffsetMs = (offsetMs + realProgMs).coerceIn(0L, windowDurationMs)
    // The copy keeps every other engine field. Only the time and duration are swapped, so the
    // slider and bar show positions relative to the window, not the engine's own clock.
    val stateData = rawStateData.copy(
        currentTime = currentOffsetMs,
        duration = windowDurationMs
    )

    // These State holders let the remembered seek lambda and the later callbacks read the newest
    // archive, playback mode and click handler. Without them the lambda would need to be rebuilt
    // on each recomposition.
    val onItemClickedUpdated = rememberUpdatedState(onItemClicked)
    val archiveUpdated = rememberUpdatedState(archive)
    val isLocalPlaybackUpdated = rememberUpdatedState(isLocalPlayback)
    // The State holders keep the same identity across recompositions. In practice the lambda is
    // rebuilt only when playerManager or windowDurationMs changes.
    val onSeekOffsetMsLatest = remember(
        archiveUpdated,
        isLocalPlaybackUpdated,
        playerManager,
        windowDurationMs,
        onItemClickedUpdated,
    ) {
        { target: Long ->
            val archiveLatest = archiveUpdated.value
            if (isLocalPlaybackUpdated.value) {
                // For local files the seek target is capped by the shorter of the window and the
                // media's reported duration. Example: window 3,600,000 and media 3,000,000 cap a
                // target of 3,200,000 to 3,000,000.
                val mediaDuration = playerManager.playerStateData.value.duration
                if (mediaDuration > 0) {
                    playerManager.seekTo(target.coerceIn(0L, minOf(windowDurationMs, mediaDuration)))
                } else {
                    // A duration of zero or less means the engine length is unknown, so the target
                    // is mapped to a fraction of the window instead. Example: 900,000 of 3,600,000
                    // seeks to 0.25. Clamping the divisor to at least 1 avoids dividing by zero.
                    val fraction =
                        (target.toFloat() / windowDurationMs.coerceAtLeast(1L))
                            .coerceIn(0f, 1f)
                    playerManager.seekToFraction(fraction)
                }
            } else {
                // Whole seconds are added here, and the sub-second part of the target is dropped.
                // Example: programmeStartSec 1,000 and target 90,500 give 1,090.
                val absoluteMs = archiveLatest.programmeStartSec + (target / 1000L)
                // Keeps the new start between the programme start and one second before stop.
                // coerceIn throws when stopSec - 1 is below programmeStartSec, so this path needs
                // stopSec greater than programmeStartSec.
                val safeAbsoluteSec =
                    absoluteMs.coerceIn(
                        archiveLatest.programmeStartSec,
                        archiveLatest.stopSec - 1
                    )
                // A remote seek does not move the engine. It replaces the playing item with a copy
                // that starts later, and the new position comes back through that session's
                // offset.
                val seeked = archiveLatest.copy(startSec = safeAbsoluteSec)
                onItemClickedUpdated.value.invoke(0, seeked, false)
            }
        }
    }

    // Holds the window-relative target of a hold-seek preview. While it is non-null it keeps the
    // overlay up, feeds the slider's preview fraction and shows the delta badge.
    var pendingTargetOffsetMs by remember { mutableStateOf<Long?>(null) }
    var seekPreviewDeltaMs by remember { mutableStateOf(0L) }

    // A new session start means a remote seek has landed, so the preview is dropped whatever the
    // reported position.
    LaunchedEffect(archive.startSec) { pendingTargetOffsetMs = null }
    LaunchedEffect(currentOffsetMs) {
        val target = pendingTargetOffsetMs
        // Playback counts as having reached the target within 1,500 ms. Example: target 120,000
        // and position 119,000 differ by 1,000, which clears it; a position of 118,000 does not.
        if (target != null && abs(currentOffsetMs - target) < 1500L) {
            pendingTargetOffsetMs = null
        }
    }

    KeepOverlayVisibleDuringSeek(pendingTargetOffsetMs != null, uiOverlayController)

    var sideOverProgrammes by remember { mutableStateOf<List<ProgrammeSlot>>(emptyList()) }
    // The timeline is reloaded per stream. Any failure leaves the rail empty. Up-focus then goes
    // to the back button.
    LaunchedEffect(archive.streamId) {
        sideOverProgrammes =
            @Suppress("TooGenericExceptionCaught") try {
                // The current epoch second is passed as the reference time for the timeline query.
                epgRepo.getArchiveTimeline(archive.sourceChannel, Clock.System.now().epochSeconds)
            } catch (_: Throwable) {
                emptyList()
            }
    }

    Box(Modifier.fillMaxSize()) {
        // Banner stacking applies on focus devices and in landscape. Only portrait touch screens
        // place the banner at the top instead, offset below where the 100dp poster would sit.
        val isBannerStack = hasFocusNeed || !screenSizeInfo.isPortrait()

        // The title poster appears only on landscape touch screens.
        if (!hasFocusNeed && !screenSizeInfo.isPortrait()) {
            DisplayTitlePoster(
                Modifier
                    .height(100.dp)
                    .align(Alignment.TopCenter),
                archive,
                colorsForPlayer.playerColor,
            )
        }

        // One banner body is reused in both places it can appear. The text reads "title · start –
        // stop", and the title part and its separator are left out when the title is null.
        val replayBanner: @Composable (Modifier) -> Unit = { bannerModifier ->
            Row(
                modifier = bannerModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Surface(
                    shape = ShapeType.FilterChip.getShape(),
                    color = MaterialTheme.colorScheme.tertiary,
                    contentColor = MaterialTheme.colorScheme.onTertiary,
                ) { ArchiveReplayBadge() }
                Text(
                    text = buildString {
                        archive.programmeTitle?.let {
                            append(it)
                            append(" · ")
                        }
                        // Both ends are second-based values formatted with formatToHourMinute. The
                        // programme start is used rather than the session start, so the text stays
                        // fixed while seeking.
                        append(archive.programmeStartSec.formatToHourMinute())
                        append(" – ")
                        append(archive.stopSec.formatToHourMinute())
                    },
                    modifier = Modifier.padding(start = 8.dp),
                    color = OverVideoColors.textPrimary,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        if (!isBannerStack) {
            replayBanner(Modifier.align(Alignment.TopCenter).offset(y = 104.dp))
        }

        // On focus devices the column wraps its content at the bottom. On touch devices it fills
        // the height, and the two weighted spacers centre the mobile control row vertically.
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .then(if (hasFocusNeed) Modifier else Modifier.fillMaxHeight()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (!hasFocusNeed) {
                Spacer(modifier = Modifier.weight(1f))
                // The playerState flow itself is passed, not a collected value. The toggle shows
                // the overlay before switching playback, and the two other callbacks are empty.
                val state = playerManager.playerState
                val hasPlaybackError = playerManager.playbackError.collectAsStateWithLifecycle().value != null
                ControlsRowForMobile(
                    Modifier.fillMaxWidth(),
                    state,
                    hasPlaybackError,
                    {
                        uiOverlayController.show("toggle from ArchiveControl mobile")
                        playerManager.togglePlayback()
                        Unit
                    },
                    { },
                    { },
                )
                Spacer(modifier = Modifier.weight(1f))
            }

            if (isBannerStack) {
                replayBanner(Modifier.align(Alignment.CenterHorizontally))
            }

            // Side over rail.
            ArchiveTimelineRail(
                slots = sideOverProgrammes,
                currentStartSec = archive.programmeStartSec,
                onSelect = { slot ->
                    val seeked =
                        buildArchiveSession(
                            archiveUpdated.value.sourceChannel,
                            slot.start,
                            slot.stop,
                            (slot as? ProgrammeSlot.Filled)?.programme?.title,
                            Clock.System.now().epochSeconds,
                        )
                    onItemClickedUpdated.value.invoke(0, seeked, false)
                },
                onBack = onBack,
                uiOverlayController = uiOverlayController,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                onLongPress = { slot ->
                    val seeked =
                        buildArchiveSession(
                            archiveUpdated.value.sourceChannel,
                            slot.start,
                            slot.stop,
                            (slot as? ProgrammeSlot.Filled)?.programme?.title,
                            Clock.System.now().epochSeconds,
                        )
                    openArchiveDownloadSheet(
                        seeked,
                        true,
                        sideOptionApp,
                        scope,
                        uiOverlayController,
                    )
                },
            )
            // Back to live passes the source channel to onItemClicked instead of an archive copy,
            // so the click handler receives a different kind of item.
            val backToLive = { onItemClickedUpdated.value.invoke(0, archiveUpdated.value.sourceChannel, false); Unit }

            if (hasFocusNeed) {
                LtrBox(
                    Modifier.height(224.dp).fillMaxWidth(),
                    Alignment.Center,
                ) {
                    // The slider spans the screen width minus 200dp. The play button is centred,
                    // then shifted by half the slider, half its own 48dp and a 16dp gap. Example:
                    // width 960dp gives a 760dp slider and an offset of -420dp, placing the button
                    // just left of the slider.
                    val sliderWidth = screenSizeInfo.wDP - 200.dp
                    // The preview fraction is the pending target over the window. Example:
                    // 1,800,000 of 3,600,000 gives 0.5. It is null when no seek is pending.
                    SliderForTv(
                        Modifier.width(sliderWidth),
                        stateData,
                        onSeekOffsetMsLatest,
                        uiOverlayController,
                        pendingTargetOffsetMs?.let { (it.toFloat() / windowDurationMs.coerceAtLeast(1L)).coerceIn(0f, 1f) },
                        pendingTargetOffsetMs,
                    )
                    // Hold-seek previews write the pending target and its delta into this screen's
                    // state. A commit goes through the same seek path as slider seeks.
                    ArchivePlayPauseButtonForTv(
                        modifier = Modifier
                            .size(48.dp)
                            .align(Alignment.Center)
                            .offset(x = (-16).dp - 24.dp - sliderWidth / 2),
                        playerManager = playerManager,
                        onBack = onBack,
                        colorsForPlayer = colorsForPlayer,
                        uiOverlayController = uiOverlayController,
                        getLogicalPositionMs = {
                            (if (isLocalPlaybackUpdated.value) 0L else archiveUpdated.value.sessionOffsetMs) +
                                playerManager.playerStateData.value.currentTime.coerceAtLeast(0L)
                        },
                        windowDurationMs = windowDurationMs,
                        onSeekPreview = { targetMs, deltaMs ->
                            pendingTargetOffsetMs = targetMs
                            seekPreviewDeltaMs = deltaMs
                        },
                        onSeekCommit = { targetMs -> onSeekOffsetMsLatest(targetMs) },
                        focusUpTarget =
                            if (sideOverProgrammes.isNotEmpty()) {
                                // Up focus goes to the rail only when the timeline has slots. An
                                // empty or failed timeline sends it to the back button instead.
                                NewFocusElement.ArchiveRail
                            } else {
                                NewFocusElement.BackButtonPlayer
                            },
                    )
                    // The delta badge appears only while a preview target is pending.
                    if (pendingTargetOffsetMs != null) {
                        HoldSeekDeltaBadge(seekPreviewDeltaMs, Modifier.align(Alignment.TopCenter))
                    }
                    // On TV the chip sits at the bottom end of the slider box. On mobile the same
                    // chip is passed as the player bar's end button above the slider.
                    BackToLiveChip(
                        modifier = Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 12.dp),
                        onClick = backToLive,
                        onBack = onBack,
                        uiOverlayController = uiOverlayController,
                    )
                }
            } else {
                PlayerBarForMobile(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    currentPlayerStateData = stateData,
                    seekTo = onSeekOffsetMsLatest,
                    endButtonTopOfSlider = {
                        BackToLiveChip(
                            modifier = Modifier.padding(end = 8.dp),
                            onClick = backToLive,
                            onBack = onBack,
                            uiOverlayController = uiOverlayController,
                        )
                    },
                    uiOverlayController = uiOverlayController,
                )
            }
        }
    }
}

/**
 * Focusable TV play/pause button whose left and right keys drive a HoldSeekController. The
 * controller is created once and reads its position, limit and callbacks through
 * rememberUpdatedState, so it always sees the newest values. Its base position is clamped into the
 * window. onDispose calls holdSeek.onKey(forward = false) when the button leaves the composition.
 */
@Composable
private fun ArchivePlayPauseButtonForTv(
    modifier: Modifier = Modifier,
    playerManager: PlayerManager,
    onBack: () -> Unit,
    colorsForPlayer: ColorsForPlayer,
    uiOverlayController: UiOverlayController,
    getLogicalPositionMs: () -> Long,
    windowDurationMs: Long,
    onSeekPreview: (targetMs: Long, deltaMs: Long) -> Unit,
    onSeekCommit: (targetMs: Long) -> Unit,
    focusUpTarget: NewFocusElement,
) {
    val scope = rememberCoroutineScope()
    val playerState by playerManager.playerState.collectAsStateWithLifecycle()
    val currentOnSeekPreview = rememberUpdatedState(onSeekPreview)
    val currentOnSeekCommit = rememberUpdatedState(onSeekCommit)
    val currentFocusUpTarget = rememberUpdatedState(focusUpTarget)
    val currentGetLogicalPositionMs = rememberUpdatedState(getLogicalPositionMs)
    val currentWindowDurationMs = rememberUpdatedState(windowDurationMs)
    val holdSeek = remember {
        HoldSeekController(
            scope = scope,
            basePositionMs = { currentGetLogicalPositionMs.value().coerceIn(0L, currentWindowDurationMs.value) },
            maxMs = { currentWindowDurationMs.value },
            onPreview = { targetMs, deltaMs -> currentOnSeekPreview.value(targetMs, deltaMs) },
            onCommit = { targetMs -> currentOnSeekCommit.value(targetMs) },
        )
    }

    DisposableEffect(Unit) {
        onDispose { holdSeek.onKey(forward = false) }
    }

    val currentState = rememberUpdatedState(playerState)
    val hasError = playerManager.playbackError.collectAsStateWithLifecycle().value != null
    val currentHasError = rememberUpdatedState(hasError)

        // Left and right keys first resume paused playback and then feed the hold-seek controller
        // in that direction. This is skipped while a playback error is reported, but the overlay
        // is still shown. The up target is read from its State at call time, so changes in the
        // rail's contents take effect without rebuilding the focus interface.
        val focusInterfaceImpl =
            remember {
                FocusInterfaceImpl(
                    focusedItemOnGrid = MutableStateFlow(Unit),
                    focusedIndex = MutableStateFlow(0),
                    focusElement = NewFocusElement.PlayButtonForPlayer,
                    alternateFocus = {
                        AlternateFocus(
                            currentFocusUpTarget.value,
                            NewFocusElement.BackToLive,
                            beforeLeft = { _ ->
                                if (!currentHasError.value) {
                                    if (currentState.value is PlayerState.Paused) playerManager.resume()
                                    holdSeek.onKey(forward = false)
                                }
                                uiOverlayController.show("seekBack from ArchivePlayPauseButtonForTv")
                                false
                            },
                            beforeRight = { _ ->
                                if (!currentHasError.value) {
                                    if (currentState.value is PlayerState.Paused) playerManager.resume()
                                    holdSeek.onKey(forward = true)
                                }
                                uiOverlayController.show("seekForward from ArchivePlayPauseButtonForTv")
                                false
                            },
                        )
                    },
                )
            }

        // Registers this focus interface and scope with the shared media-seek handling.
        RegisterMediaSeek(focusInterfaceImpl, scope)

        val isFocused = focusInterfaceImpl.isFocusedElement()

        val interactionSourcePlayPause = remember { MutableInteractionSource() }

        // Both the focus-path click and the pointer click show the overlay before toggling
        // playback.
        Box(
            modifier
                .singleButtonFocusPath(
                    focusInterfaceImpl = focusInterfaceImpl,
                    interactionSource = interactionSourcePlayPause,
                    onClick = {
                        uiOverlayController.show("ArchivePlayPauseButtonForTv")
                        playerManager.togglePlayback()
                    },
                    onBack = onBack,
                )
                .myCombinedClickableTvAndMobile(
                    onClick = { alternateFocus: Boolean ->
                        uiOverlayController.show("ArchivePlayPauseButtonForTv")
                        playerManager.togglePlayback()
                    },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The tooltip text comes from transportLabel, using the same state and error flag as
            // the glyph it wraps.
            CreateToolTip(
                modifierTooltipBox = Modifier,
                stringResource = transportLabel(playerState, hasError),
                isFocused = isFocused,
                isPlayerStyle = true,
            ) {
                PlayerTransportGlyph(
                    playerState = playerState,
                    hasError = hasError,
                    isFocused = isFocused,
                    interactionSource = interactionSourcePlayPause,
                    tint = colorsForPlayer.playerColor,
                )
            }
        }

        if (hasFocusNeed) {
            LaunchedEffect(uiOverlayController) {
                // The controls leave the composition when the overlay hides, so each show starts
                // here again and its first visible state takes the focus back from the surface.
                snapshotFlow { uiOverlayController.visibilityState.targetState }
                    .filter { it == true }
                    .collect(
                        ArchivePlayPauseFocusCollector(Ref.BooleanRef().apply { element = true }, focusInterfaceImpl)
                    )
            }
            LaunchedEffect(hasError) {
                // When an error appears the button takes focus, even if focus was on another
                // control.
                if (hasError) {
                    focusInterfaceImpl.requestFocus()
                }
            }
        }
}

/**
 * Chip that runs onClick from either a focus-path press or a pointer click, showing the overlay
 * first. Its alternate focus points back to the play button. onClick is read through updated
 * state, so a new lambda takes effect without rebuilding the focus interface. The focused scale of
 * 1f means focus does not enlarge the chip.
 */
@Composable
private fun BackToLiveChip(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onBack: () -> Unit,
    uiOverlayController: UiOverlayController,
) {
    val onClickState = rememberUpdatedState(onClick)
    val focusInterfaceImpl =
        remember {
            FocusInterfaceImpl(
                focusedItemOnGrid = MutableStateFlow(Unit),
                focusedIndex = MutableStateFlow(0),
                focusElement = NewFocusElement.BackToLive,
                alternateFocus = { AlternateFocus(NewFocusElement.PlayButtonForPlayer) },
            )
        }
    val isFocused = focusInterfaceImpl.isFocusedElement()
    val interactionSource = remember { MutableInteractionSource() }
    val shape = ShapeType.FilterChip.getShape()
    Surface(
        modifier =
            modifier
                .singleButtonFocusPath(
                    focusInterfaceImpl = focusInterfaceImpl,
                    interactionSource = interactionSource,
                    onClick = {
                        uiOverlayController.show("BackToLiveChip")
                        onClickState.value()
                    },
                    onBack = onBack,
                ).playerControlFocus(
                    isFocused = isFocused,
                    shape = shape,
                    focusedScale = 1f,
                    interactionSource = interactionSource,
                ).myCombinedClickableTvAndMobile(
                    onClick = { alternateFocus: Boolean ->
                        uiOverlayController.show("BackToLiveChip pointer")
                        onClickState.value()
                    },
                    interactionSource = interactionSource,
                ),
        shape = shape,
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) { ArchiveLiveButtonLabel() }
}

/** Replay badge label. */
internal val ArchiveReplayBadge: @Composable () -> Unit = {
    Text(
        text = stringResource(Res.string.replay_badge),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelMedium
    )
}

/** Empty content slots. */
internal val ArchiveFabLabel: @Composable () -> Unit = {}
internal val ArchivePopupIconLabel: @Composable () -> Unit = {}

/** "Back to live" label with a leading dot. */
internal val ArchiveLiveButtonLabel: @Composable () -> Unit = {
    Text(
        text = "\u25CF " + stringResource(Res.string.back_to_live),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelLarge
    )
}
