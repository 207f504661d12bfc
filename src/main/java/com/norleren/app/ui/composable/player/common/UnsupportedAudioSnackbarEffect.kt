package com.norleren.app.ui.composable.player.common

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.models.player.PlayerManager
import com.norleren.app.ui.composable.player.common.topbar.audioCodecLabel

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.audio_unsupported_codec_subtitle
import ixlatia.composeapp.generated.resources.audio_unsupported_codec_title

import org.jetbrains.compose.resources.getString

/**
 * Shows a warning snackbar when the current media info reports an unsupported audio codec.
 *
 * The effect is keyed on the unsupported codec and the playing item's stream id, so it
 * runs again whenever either of them changes.
 *
 * @param playerManager Active [PlayerManager] instance for the current backend.
 */
@Composable
fun UnsupportedAudioSnackbarEffect(playerManager: PlayerManager) {
    val snackBar = LocalSnackBarManagerImpl.current
    val playerStateData by playerManager.playerStateData.collectAsStateWithLifecycle()
    val itemPlaying by playerManager.itemPlaying.collectAsStateWithLifecycle()
    val unsupportedCodec = playerStateData.mediaInfo.unsupportedAudioCodec

    // Keying on the stream id as well means the same unsupported codec warns again when a new item
    // starts. Any key change cancels a snackbar call still running.
    LaunchedEffect(
        unsupportedCodec,
        itemPlaying.streamId
    ) {
        // A null codec means there is nothing to report, so no snackbar is shown.
        val mime = unsupportedCodec ?: return@LaunchedEffect
        // When no label is known, the MIME subtype is used, e.g. "audio/eac3" gives "EAC3".
        val codecName = audioCodecLabel(mime) ?: mime.substringAfterLast('/').uppercase()
        val title = getString(Res.string.audio_unsupported_codec_title, codecName)
        val desc = getString(Res.string.audio_unsupported_codec_subtitle)
        snackBar.showWarning(title, desc, SnackbarDuration.Long)
    }
}
