package com.norleren.app.models.player.tile

import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.error.PlaybackError

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Shared empty debug-stats flow used by the default [TilePlayer.debugStats]. */
private val emptyDebugStats: StateFlow<String> = MutableStateFlow("")

/**
 * Minimal playback contract for the secondary "tile" player.
 */
interface TilePlayer {
    // Current playback state. The default mute and unmute below both route through setVolume, so
    // unmute with no argument jumps to full volume rather than restoring the previous level.
    val playerState: StateFlow<PlayerState>

    /** Platform view that renders the tile. */
    val playerPlatformView: Any

    /** Raw playback errors raised by the tile. */
    val rawPlaybackError: SharedFlow<PlaybackError>

    /** Current tile volume on the 0f..1f scale. */
    val volumeState: StateFlow<Float>

    /**
     * Free-text diagnostic line for the debug overlay. Defaults to an empty
     * flow so platforms don't have to override it.
     */
    val debugStats: StateFlow<String> get() = emptyDebugStats

    /** Start playback of [url]. */
    fun play(url: String)

    /** Stop playback without releasing the player. */
    fun stop()

    /** Release native resources. */
    fun release()

    /** Change volume. 0f = muted, 1f = full. */
    fun setVolume(volume: Float)

    /** Shortcut for `setVolume(0f)`. */
    fun mute() = setVolume(0f)

    /** Shortcut for `setVolume(volume)`. */
    fun unmute(volume: Float = 1f) = setVolume(volume)
}
