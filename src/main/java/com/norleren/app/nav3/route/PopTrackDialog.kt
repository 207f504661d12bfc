package com.norleren.app.nav3.route

import com.norleren.app.models.player.PlayerManager
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.utils.NewFocusElement

/** The player's audio or subtitle dialog over the manager's current track list; none while the list is not known. */
internal fun popTrackDialog(
    trackType: Track.Type,
    playerManager: PlayerManager,
    dialogInterfaceImpl: DialogInterfaceImpl,
) {
    val dialog = when (trackType) {
        Track.Type.AUDIO -> when (val state = playerManager.audioTrackState.value) {
            is AudioTrackState.Available -> AudioTrackDialog(
                state.items, dialogInterfaceImpl, state.selectedAudioTrack ?: Track.AudioTrack(),
                DisableAudioTrackReference(playerManager), trackType, playerManager,
            )
            is AudioTrackState.Selected -> AudioTrackDialog(
                state.items, dialogInterfaceImpl, state.selectedAudioTrack,
                DisableAudioTrackReference(playerManager), trackType, playerManager,
            )
            is AudioTrackState.Disabled -> AudioTrackDialog(
                state.items, dialogInterfaceImpl, state.selectedAudioTrack,
                DisableAudioTrackReference(playerManager), trackType, playerManager,
            )
            else -> null
        }
        Track.Type.SUBTITLE -> when (val state = playerManager.subtitleState.value) {
            is SubtitleState.Available -> SubtitleTrackDialog(
                state.items, dialogInterfaceImpl, Track.MySubtitle(),
                DisableSubtitlesReference(playerManager), trackType, playerManager,
            )
            is SubtitleState.Selected -> SubtitleTrackDialog(
                state.items, dialogInterfaceImpl, state.selectedSubtitle,
                DisableSubtitlesReference(playerManager), trackType, playerManager,
            )
            else -> null
        }
    }
    // Each dialog is called through its own invoke(), in a lambda: its class does not implement
    // the invoke the dialog host calls on a composable function type.
    when (dialog) {
        is AudioTrackDialog -> dialogInterfaceImpl.popDialog({ dialog() }, NewFocusElement.PlayerSurface)
        is SubtitleTrackDialog -> dialogInterfaceImpl.popDialog({ dialog() }, NewFocusElement.PlayerSurface)
        else -> Unit
    }
}
