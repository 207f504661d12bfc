package com.norleren.app.models.player

import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface PlayerLogic {
    /**
     * True while the opened stream has not rendered its first frame yet. Defaults to a
     * never-true flow.
     */
    val awaitingFirstFrame: StateFlow<Boolean> get() = neverAwaitingFirstFrame

    /**
     * Fires when the player asks its host to close it. Defaults to a flow that never emits.
     */
    val closeRequested: SharedFlow<Unit> get() = emptyCloseRequestedFlow

    /**
     * Fires when the player asks its host to retry playback. Defaults to a flow that never emits.
     */
    val retryRequested: SharedFlow<Unit> get() = emptyRetryRequestedFlow

    /**
     * Whether the system's own Picture-in-Picture takes over while the app is in the background.
     */
    fun systemPipTakesOverInBackground(): Boolean = false

    /**
     * The active audio track and the selectable audio tracks.
     */
    val audioTrackState: StateFlow<AudioTrackState?>

    fun selectAudioTrack(audioTrack: Track.AudioTrack)

    /**
     * Turns the current audio track off while leaving the video playable.
     */
    fun disableAudioTrack()

    /**
     * The player volume.
     */
    val volumeState: StateFlow<Float>

    /**
     * Sets the player volume to [volume].
     */
    fun setVolume(volume: Float)

    /**
     * The prior volume is not stored anywhere, so restoring it is the caller's job.
     */
    fun mute() {
        setVolume(0f)
    }

    /**
     * The caller passes the level to restore, since mute keeps no record of it.
     */
    fun unmute(volume: Float) {
        setVolume(volume)
    }
}

/**
 * A sharer with no emitter never emits; typed read-only so no implementer relying on the default
 * can push into this one shared instance.
 */
private val emptyCloseRequestedFlow: SharedFlow<Unit> = MutableSharedFlow()
private val emptyRetryRequestedFlow: SharedFlow<Unit> = MutableSharedFlow()
/**
 * Stays false forever because nothing holds the mutable reference to set it.
 */
private val neverAwaitingFirstFrame: StateFlow<Boolean> = MutableStateFlow(false)
