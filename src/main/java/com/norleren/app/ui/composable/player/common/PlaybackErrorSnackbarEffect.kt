/*
 * Two composable effects turn the player's error and stop state into UI feedback. The first
 * watches the playbackError flow and, when an error's code or timestamp changes, logs it, maps its
 * user message to a localized string, adds a retry hint chosen by the global hasFocusNeed flag,
 * and shows one indefinite error snackbar. The second keeps the overlay controls visible while an
 * error or an app-stop is present, re-showing them once a second, and shows them once when
 * playback enters Paused. Both effects skip showing the overlay while a dialog or the side option
 * menu is open.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.error.PlaybackErrorMessage
import com.norleren.app.models.snackbar.SnackbarKind
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuState
import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals

import kotlinx.coroutines.delay

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.error_access_denied
import ixlatia.composeapp.generated.resources.error_browser_unsupported
import ixlatia.composeapp.generated.resources.error_cleartext_blocked
import ixlatia.composeapp.generated.resources.error_connection_limit
import ixlatia.composeapp.generated.resources.error_decoder_failed
import ixlatia.composeapp.generated.resources.error_drm_failed
import ixlatia.composeapp.generated.resources.error_html_instead_of_media
import ixlatia.composeapp.generated.resources.error_live_window
import ixlatia.composeapp.generated.resources.error_manifest_malformed
import ixlatia.composeapp.generated.resources.error_network_unavailable
import ixlatia.composeapp.generated.resources.error_not_found
import ixlatia.composeapp.generated.resources.error_playback_generic
import ixlatia.composeapp.generated.resources.error_player_unavailable
import ixlatia.composeapp.generated.resources.error_retry_hint_ok
import ixlatia.composeapp.generated.resources.error_retry_hint_tap
import ixlatia.composeapp.generated.resources.error_stream_ended
import ixlatia.composeapp.generated.resources.error_stream_stalled
import ixlatia.composeapp.generated.resources.error_timeout
import ixlatia.composeapp.generated.resources.error_unsupported_format

import org.jetbrains.compose.resources.StringResource

/**
 * Listens to [PlayerManager.playbackError] and shows a single indefinite error snackbar with a
 * localized user-facing message plus a focus-appropriate retry hint. Any snackbar currently
 * shown is dismissed first.
 */
@Composable
fun PlaybackErrorSnackbarEffect(playerManager: PlayerManager) {
    val snackBar = LocalSnackBarManagerImpl.current

    val playbackError by playerManager.playbackError.collectAsStateWithLifecycle()

    // The timestamp is part of the key, so the same code reported again restarts the effect and
    // shows the snackbar again. Any key change, including a change to null, cancels the running
    // effect, and cancelling the suspended showSnackbar removes the snackbar it was showing.
    val canonicalCode = playbackError?.canonicalCode
    val timestampKey = playbackError?.timestampMs
    LaunchedEffect(canonicalCode, timestampKey) {
        // Null means the error was cleared, so there is nothing to show.
        val error = playbackError ?: return@LaunchedEffect
        val logger = Logger(Logger.config, "PlaybackErrorSnackbar")
        // Missing fields print as a dash; with no native code and HTTP 404 the tail reads "· — ·
        // HTTP 404".
        logger.w(
            "playback error surfaced: ${error.canonicalCode} · " +
                "${error.nativeCode ?: "—"} · HTTP ${error.httpStatus ?: "—"}",
        )

        // There is no else branch, so adding a PlaybackErrorMessage entry fails to compile until
        // it is mapped here.
        val messageRes: StringResource = when (error.userMessage) {
            PlaybackErrorMessage.Generic -> Res.string.error_playback_generic
            PlaybackErrorMessage.NetworkUnavailable -> Res.string.error_network_unavailable
            PlaybackErrorMessage.Timeout -> Res.string.error_timeout
            PlaybackErrorMessage.AccessDenied -> Res.string.error_access_denied
            PlaybackErrorMessage.ConnectionLimitRetry -> Res.string.error_connection_limit
            PlaybackErrorMessage.NotFound -> Res.string.error_not_found
            PlaybackErrorMessage.HtmlInsteadOfMedia -> Res.string.error_html_instead_of_media
            PlaybackErrorMessage.ManifestMalformed -> Res.string.error_manifest_malformed
            PlaybackErrorMessage.UnsupportedFormat -> Res.string.error_unsupported_format
            PlaybackErrorMessage.DecoderFailed -> Res.string.error_decoder_failed
            PlaybackErrorMessage.DrmFailed -> Res.string.error_drm_failed
            PlaybackErrorMessage.LiveWindowExpired -> Res.string.error_live_window
            PlaybackErrorMessage.CleartextBlocked -> Res.string.error_cleartext_blocked
            PlaybackErrorMessage.StreamEnded -> Res.string.error_stream_ended
            PlaybackErrorMessage.StreamStalled -> Res.string.error_stream_stalled
            PlaybackErrorMessage.BrowserUnsupported -> Res.string.error_browser_unsupported
            PlaybackErrorMessage.PlayerUnavailable -> Res.string.error_player_unavailable
        }
        // getString suspends, which is why the text is resolved inside the effect and not during
        // composition.
        val message = org.jetbrains.compose.resources.getString(messageRes)

        val hintRes: StringResource = if (hasFocusNeed) {
            Res.string.error_retry_hint_ok
        } else {
            Res.string.error_retry_hint_tap
        }
        val hint = org.jetbrains.compose.resources.getString(hintRes)

        // SnackbarHostState shows one snackbar at a time and queues later calls, so clearing the
        // current one stops this error from waiting behind it.
        snackBar.dismissCurrentSnackbar()
        // With an indefinite duration, this call stays suspended until the snackbar is dismissed
        // or the effect is cancelled.
        snackBar.snackBarHostState.showSnackbar(
            NorlerenSnackbarVisuals(
                kind = SnackbarKind.Error,
                title = "$message — $hint",
                duration = SnackbarDuration.Indefinite,
            ),
        )
    }
}

/**
 * Keeps the UI overlay (controls) visible while a playback error is active or playback was
 * stopped by [PlayerManager.stoppedByAppStop], and re-shows it when playback pauses.
 *
 * The re-reveal is suppressed while a dialog or the side-option menu is open.
 */
@Composable
fun RevealControlsOnPlaybackError(
    playerManager: PlayerManager,
    uiOverlayController: UiOverlayController,
) {
    val dialogInterface = LocalDialogInterfaceImpl.current
    val sideOptionMenuInterface = LocalSideOptionMenuInterfaceImpl.current
    val playbackError by playerManager.playbackError.collectAsStateWithLifecycle()
    val stoppedByAppStop by playerManager.stoppedByAppStop.collectAsStateWithLifecycle()

    val errorKey = playbackError?.canonicalCode
    val errorTimestampKey = playbackError?.timestampMs
    // stoppedByAppStop is a key, so the loop starts or stops when that flag flips, even with no
    // error.
    LaunchedEffect(errorKey, errorTimestampKey, stoppedByAppStop) {
        if (playbackError == null && !stoppedByAppStop) return@LaunchedEffect

        // Re-assert visibility every 1s. The effect restarts when the error changes, so each
        // new failure re-asserts visibility once instantly.
        while (true) {
            // The modal check is repeated on every tick because a dialog or menu may open while
            // the loop runs. menuState.value is read directly, so a change in it does not restart
            // the effect.
            val modalOpen = dialogInterface.isShowing() ||
                sideOptionMenuInterface.menuState.value == SideOptionMenuState.OPENED
            if (!modalOpen) uiOverlayController.show()
            // The delay is also the loop's cancellation point, so the loop ends when its keys
            // change.
            delay(1_000L)
        }
    }

    // Re-show the controls when playback is paused, unless a dialog or menu is showing.
    val playerState by playerManager.playerState.collectAsStateWithLifecycle()
    val isPaused = playerState is PlayerState.Paused
    // Keyed on the Boolean, so the effect runs again only when playback moves into or out of
    // Paused, not on every new Paused state object.
    LaunchedEffect(isPaused) {
        // Leaving Paused only ends the effect; this effect never hides the controls.
        if (!isPaused) return@LaunchedEffect
        // The check runs once, so if a dialog is open at the moment of pausing, the controls are
        // not shown here after it closes.
        val modalOpen = dialogInterface.isShowing() ||
            sideOptionMenuInterface.menuState.value == SideOptionMenuState.OPENED
        if (!modalOpen) uiOverlayController.show()
    }
}
