package com.norleren.app.models.player.tile

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.plateform.Platform
import com.norleren.app.models.player.MyCustomRenderCallback
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.config.LiveStartBuffer
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.models.player.error.PlaybackError
import com.norleren.app.models.player.error.PlayerEngine
import com.norleren.app.models.player.libvlc.LibVlcPlayer
import com.norleren.app.models.player.libvlc.LibVlcPlayerListener
import com.norleren.app.models.player.libvlc.liveBufferOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Desktop tile player: its own libVLC instance rendering into its own
 * [MyCustomRenderCallback].
 */
class DesktopTilePlayer private constructor(
    private val player: LibVlcPlayer,
    private val renderCallback: MyCustomRenderCallback
) : TilePlayer {

    private val log = Logger.withTag("DesktopTilePlayer")

    /** Scope for the on-playing volume re-apply. Cancelled in [release]. */
    private val volumeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Serialises audio track and volume changes with each other and with [release]. */
    private val volumeLock = Any()

    /** Set under [volumeLock] once the player is released. */
    private var released = false

    private val _playerState = MutableStateFlow<PlayerState>(PlayerState.Idle)
    override val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails. A slow collector sees only the
     * newest error, and errors raised while nothing collects are lost.
     */
    private val _rawPlaybackError = MutableSharedFlow<PlaybackError>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val rawPlaybackError: SharedFlow<PlaybackError> = _rawPlaybackError.asSharedFlow()

    /** Starts at 0f (muted). */
    private val _volume = MutableStateFlow(0f)
    override val volumeState: StateFlow<Float> = _volume.asStateFlow()

    /**
     * The render callback itself is the view the tile draws into.
     */
    override val playerPlatformView: Any get() = renderCallback

    /**
     * True while a Buffering state is shown. A playing event then leaves that state in place until
     * buffering reaches 100.
     */
    private var isBuffering = false

    /** Debug overlay line showing libVLC's audio track, volume and mute state. */
    private val _debugStats = MutableStateFlow("")
    override val debugStats: StateFlow<String> = _debugStats.asStateFlow()

    private val listener = object : LibVlcPlayerListener {
        override fun opening() {
            isBuffering = true
            _playerState.value = PlayerState.Buffering(0)
        }

        override fun buffering(newCache: Float) {
            if (newCache < 100f) {
                isBuffering = true
                // The percent is truncated, so 42.7 becomes 42.
                _playerState.value = PlayerState.Buffering(newCache.toInt())
            } else if (isBuffering) {
                isBuffering = false
                _playerState.value = PlayerState.Playing
            }
        }

        override fun playing() {
            if (!isBuffering) _playerState.value = PlayerState.Playing
            // Re-apply the chosen volume once playback runs, as the audio track
            // may only be enumerated by then.
            volumeScope.launch { synchronized(volumeLock) { if (!released) applyVolume(_volume.value) } }
        }

        override fun paused() {
            _playerState.value = PlayerState.Paused
        }

        override fun stopped() {
            // An Error state survives the stop and end events that follow it.
            if (_playerState.value !is PlayerState.Error) _playerState.value = PlayerState.Idle
        }

        override fun finished() {
            if (_playerState.value !is PlayerState.Error) _playerState.value = PlayerState.Idle
        }

        override fun error() {
            val msg = "libVLC tile error"
            _playerState.value = PlayerState.Error(msg)
            // Also report it on the raw playback error surface.
            _rawPlaybackError.tryEmit(
                PlaybackError.unknown(
                    Platform.DESKTOP,
                    PlayerEngine.LibVlc,
                    ErrorSanitizer.sanitizeNativeCode("libVLC tile error event"),
                    isRetryable = false,
                    sessionId = null,
                )
            )
        }
    }

    init {
        player.addListener(listener)
    }

    override fun play(url: String) {
        player.play(url, *liveBufferOptions(LiveStartBuffer.configuredMs))
        synchronized(volumeLock) { applyVolume(_volume.value) }
        _playerState.value = PlayerState.Buffering(0)
    }

    override fun stop() {
        renderCallback.clearFrame()
        player.stop()
        _playerState.value = PlayerState.Idle
    }

    override fun release() {
        // Cancelled first so no queued volume re-apply starts against the released player.
        volumeScope.cancel()
        renderCallback.stop()
        synchronized(volumeLock) {
            released = true
            player.release()
        }
        _playerState.value = PlayerState.NotInitialized
    }

    override fun setVolume(volume: Float) {
        // Out-of-range input is clamped, so 1.5 becomes 1f and -0.2 becomes 0f.
        synchronized(volumeLock) { applyVolume(volume.coerceIn(0f, 1f)) }
    }

    /**
     * Maps the 0f..1f volume to libVLC's 0..100 scale.
     *
     * Zero disables the audio track. Otherwise, when no track is active, the
     * first real audio track is selected, then mute is cleared and the
     * volume applied.
     */
    private fun applyVolume(v: Float) {
        // Truncates: 0.505 gives 50, and any v below 0.01 gives 0, which disables the track
        // instead of setting volume 0.
        val asked = (v * 100f).toInt()
        val before = player.audioTrack
        if (asked == 0) {
            player.audioTrack = -1
        } else {
            if (player.audioTrack == -1) {
                // Id -1 is libVLC's disable entry, so it is skipped. With no real track nothing is
                // selected, and mute and volume are still set.
                player.audioTrackDescriptions().firstOrNull { it.id != -1 }?.let {
                    player.audioTrack = it.id
                }
            }
            player.mute = false  // explicit unmute
            player.volume = asked
        }
        // Stores the unscaled 0f..1f value that later re-applies reuse.
        _volume.value = v
        // Diagnostic line for the debug overlay.
        _debugStats.value = "audioTrack before=$before asked=$asked after=${player.audioTrack} vol=${player.volume}/mute=${player.mute}"
    }

    /**
     * Goes through setVolume(0f), so this disables the audio track rather than only muting.
     */
    override fun mute() {
        super.mute()
    }

    override fun unmute(volume: Float) {
        super.unmute(volume)
    }

    companion object {
        private val log = Logger.withTag("DesktopTilePlayer")

        /** Returns null when the libVLC player cannot be created. */
        fun createOrNull(): DesktopTilePlayer? {
            return try {
                val callback = MyCustomRenderCallback(30)
                val playerLogic = LibVlcPlayer()
                playerLogic.videoSink = callback
                DesktopTilePlayer(playerLogic, callback)
            } catch (t: Throwable) {
                log.e { "Tile player creation failed: ${t.message}" }
                null
            }
        }
    }
}
