/*
 * Wraps a libVLC engine as a desktop video player and publishes its state, track lists, volume,
 * errors and end-of-media signals as flows. The constructor starts init() on an IO coroutine, so
 * the engine field stays null for a while. Until it is set, play requests are either ignored or
 * reported as a platform error once construction has failed. After init, PlayerListenerDesktop
 * writes engine events into the same mutable flows that the command methods here update, and video
 * frames go to the render callback exposed as playerPlatformView.
 */
package com.norleren.app.models.player

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.config.LiveStartBuffer
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.models.player.libvlc.LibVlcLoader
import com.norleren.app.models.player.libvlc.LibVlcPlayer
import com.norleren.app.models.player.libvlc.liveBufferOptions
import com.norleren.app.models.player.listener.PlayerListenerDesktop
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VideoPlayer : PlayerLogic{
    private val log = Logger(Logger.config, "LibVlc")
    /**
     * The constructor moves this from NotInitialized to Initializing, init() moves it to Idle
     * whether it succeeds or fails, and release() moves it back to NotInitialized.
     */
    private val _playerState = MutableStateFlow<PlayerState>(PlayerState.NotInitialized)

    val playerState: StateFlow<PlayerState>
        get() = _playerState

    private val _playerStateData = MutableStateFlow(PlayerStateData())
    val playerStateData: StateFlow<PlayerStateData> = _playerStateData

    // Erreur de lecture BRUTE (moteur libVLC).
    private val _rawPlaybackError = MutableSharedFlow<com.norleren.app.models.player.error.PlaybackError>(
        extraBufferCapacity = 1,
        onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST,
    )

    /**
     * The single extra slot with DROP_OLDEST means tryEmit never fails and never suspends; a slow
     * collector gets only the newest error, and an error emitted with no collector is lost.
     */
    val rawPlaybackError: SharedFlow<com.norleren.app.models.player.error.PlaybackError> =
        _rawPlaybackError.asSharedFlow()

    private val _playbackEnded = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST,
    )

    /**
     * Uses the same buffering policy as the error flow, and its values are emitted by the listener
     * built in init().
     */
    val playbackEnded: SharedFlow<Unit> = _playbackEnded.asSharedFlow()

    /**
     * Stays null until init() succeeds. It is written on the IO thread and read by the command
     * methods, hence volatile.
     */
    @Volatile
    private var player: LibVlcPlayer? = null

    /** Cause de l'in-disponibilité de libVLC si << init() >> l'a constatée. */
    @Volatile
    private var engineFailure: String? = null

    private val _subtitleState = MutableStateFlow<SubtitleState>(SubtitleState.Fetching)
    val subtitleState: StateFlow<SubtitleState> = _subtitleState.asStateFlow()

    private val _audioTrackState = MutableStateFlow<AudioTrackState>(AudioTrackState.Fetching)

    override val audioTrackState: StateFlow<AudioTrackState> = _audioTrackState.asStateFlow()

    /**
     * Created on first use, either when init() sets it as the engine's video sink or when
     * playerPlatformView is read.
     */
    private val myCustomRenderCallback : MyCustomRenderCallback by lazy { MyCustomRenderCallback(60) }

    private var playerListenerDesktop: PlayerListenerDesktop? = null

    val playerPlatformView: Any get() = myCustomRenderCallback
    /**
     * Holds a fraction from 0 to 1, while the engine takes a whole percent.
     */
    private val _volume = MutableStateFlow(1F)
    override val volumeState: StateFlow<Float> = _volume

    /**
     * Supplies the default engine factory to the private constructor below.
     */
    constructor() : this({ LibVlcPlayer() })

    /**
     * Moteur { libVLC } construit par la fabrique fournie.
     */
    private constructor(newEngine: () -> LibVlcPlayer) {
        // Kotlin runs every property initializer, including initScope at the bottom of the class,
        // before this body, so launching here finds the scope ready.
        this.newEngine = newEngine
        _playerState.value = PlayerState.Initializing
        // Construction du moteur (chargement des bibliothèques natives) hors du
        // thread principal.
        initScope.launch { init() }
    }

    /**
     * Construit le moteur { libVLC }.
     */
    private val newEngine: () -> LibVlcPlayer

    // Sans moteur, la lecture n'est pas lancée : << reportEngineUnavailable() >> le signale.
    fun play(url: String) {
        val engine = player ?: return reportEngineUnavailable()
        // Réserve live lue une fois, au lancement de la lecture.
        val networkCachingMs = LiveStartBuffer.currentMs
        log.d("Start play, url=${ErrorSanitizer.sanitizeUrl(url)}, time=${System.currentTimeMillis()}, réserve=${networkCachingMs ?: "défaut"}")
        // A null reserve is logged as the default and is still passed to liveBufferOptions, which
        // turns it into engine options.
        engine.play(url, *liveBufferOptions(networkCachingMs))
        // Runs only after the engine accepted the media, because the early return above skips it.
        markLoading()
    }

    // Reprise DVR : l'option `:start-time` de libVLC est en SECONDES.
    fun playAt(url: String, positionMs: Long) {
        val engine = player ?: return reportEngineUnavailable()
        val networkCachingMs = LiveStartBuffer.currentMs
        log.d("Start play at $positionMs ms, url=${ErrorSanitizer.sanitizeUrl(url)}, réserve=${networkCachingMs ?: "défaut"}")
        // The 1000.0 divisor keeps the fraction, so 90500 ms becomes ":start-time=90.5" rather
        // than being cut down to 90 seconds.
        engine.play(url, ":start-time=${positionMs / 1000.0}", *liveBufferOptions(networkCachingMs))
        markLoading()
    }

    /**
     * << play(…) >> n'a RIEN lancé parce que le moteur n'existe pas.
     *
     * Tant que la construction n'est pas terminée, la demande est ignorée avec un
     * avertissement ; si libVLC est indisponible, une erreur de lecture est émise.
     */
    private fun reportEngineUnavailable() {
        // A null failure means init() has not finished yet, so there is nothing to report to the
        // user.
        if (engineFailure == null) {
            log.w { "Lecture demandée avant la fin de la construction du moteur : ignorée" }
            return
        }
        // Marked fatal and not retryable, with the stored failure text attached as the diagnostic.
        _rawPlaybackError.tryEmit(
            com.norleren.app.models.player.error.PlaybackError(
                category = com.norleren.app.models.player.error.ErrorCategory.Platform,
                canonicalCode = com.norleren.app.models.player.error.CanonicalErrorCode.Unknown,
                nativeCode = "libvlc-unavailable",
                isFatal = true,
                isRetryable = false,
                userMessage = com.norleren.app.models.player.error.PlaybackErrorMessage.PlayerUnavailable,
                platform = com.norleren.app.commonClass.plateform.Platform.DESKTOP,
                playerEngine = com.norleren.app.models.player.error.PlayerEngine.LibVlc,
                diagnostic = engineFailure,
            ),
        )
    }

    // << NotInitialized >> et << Initializing >> ne sont jamais évincés par << Buffering >>.
    private fun markLoading() {
        if (_playerState.value !is PlayerState.NotInitialized &&
            _playerState.value !is PlayerState.Initializing
        ) {
            // Every new media start resets the state to Buffering(0) from Idle, Playing or any
            // later state.
            _playerState.value = PlayerState.Buffering(0)
        }
    }

    fun pause() {
        player?.pause = true
    }

    fun stop() {
        val engine = this.player ?: return
        // The last frame is cleared even when nothing is stopped, so a stale image does not stay
        // on screen.
        myCustomRenderCallback.clearFrame()
        // After release() the state is NotInitialized, so this guard keeps stop() from being
        // called on an engine that was already released.
        if (_playerState.value !is PlayerState.NotInitialized) {
            engine.stop()
            _playerState.value = PlayerState.Idle
        }
    }

    // Libère le moteur et le rendu ; l'état repasse à << NotInitialized >>.
    fun release() {
        this.player?.let {
            // The render callback is stopped before the engine it receives frames from is
            // released.
            myCustomRenderCallback.stop()
            it.release()
        }
        _playerState.value = PlayerState.NotInitialized
    }

    fun resume() {
        player?.pause = false
    }

    // Borne la cible entre 0 et la durée connue.
    private fun clampSeekTarget(targetMs: Long): Long {
        val totalDuration = playerStateData.value.duration
        // A duration of 0 or less is treated as unknown, so only the lower bound applies then.
        return (if (totalDuration > 0L) targetMs.coerceAtMost(totalDuration) else targetMs)
            .coerceAtLeast(0L)
    }

    fun seekForward() {
        // With a duration of 60000 and a current time of 55000, the target 65000 is clamped to
        // 60000.
        val targetMs = clampSeekTarget(playerStateData.value.currentTime + 10_000L)

        player?.time = targetMs
    }

    fun seekBack() {
        // From 4000 ms the target is -6000, which is clamped to 0.
        val targetMs = clampSeekTarget(playerStateData.value.currentTime - 10_000L)

        player?.time = targetMs
    }

    fun seekTo(positionMs: Long) {
        val engine = this.player ?: return
        log.d("seekTo($positionMs) length=${engine.length} seekable=${engine.isSeekable} position=${engine.position}")

        // The current time is written at once, so a seekForward or seekBack right after this
        // starts from the new position instead of from the last value the listener reported.
        _playerStateData.value = _playerStateData.value.copy(
            currentTime = positionMs,
        )

        engine.time = positionMs
    }

    fun seekToFraction(fraction: Float) {
        val engine = this.player ?: return
        log.d("seekToFraction($fraction) length=${engine.length} seekable=${engine.isSeekable} position=${engine.position}")
        // A fraction of 1.3 becomes 1, the end of the media.
        engine.position = fraction.coerceIn(0F, 1F)
    }

    fun selectSubtitle(subtitle: Track.MySubtitle) {
        val items = when (val current = subtitleState.value) {
            is SubtitleState.Available -> current.items
            is SubtitleState.Selected -> current.items
            else -> null
        }
        // While the subtitle list is unknown, the choice is dropped and the listener is not told.
        if (items != null) {
            _subtitleState.value = SubtitleState.Selected(items, subtitle)
            playerListenerDesktop?.selectSubtitle(subtitle)
        }
    }

    fun disableSubtitles() {
        val tempState = _subtitleState.value
        val items = when (tempState) {
            is SubtitleState.Available -> tempState.items
            is SubtitleState.Selected -> tempState.items
            else -> null
        }
        // The known list is kept so that a subtitle can be selected again later; with no list the
        // state becomes NotAvailable.
        if (items != null) _subtitleState.value = SubtitleState.Available(items)
        if (items == null) _subtitleState.value = SubtitleState.NotAvailable
        playerListenerDesktop?.disableSubtitles()
    }

    override fun selectAudioTrack(audioTrack: Track.AudioTrack) {
        val items = when (val current = audioTrackState.value) {
            is AudioTrackState.Available -> current.items
            is AudioTrackState.Selected -> current.items
            // A disabled track list can be switched back on, as the second tile does when it
            // returns the sound.
            is AudioTrackState.Disabled -> current.items
            else -> null
        }
        // Disabled is accepted as a source of the list, which lets a muted track list be switched
        // back on.
        if (items != null) {
            _audioTrackState.value = AudioTrackState.Selected(items, audioTrack)
            playerListenerDesktop?.selectAudioTrack(audioTrack)
        }
    }

    override fun disableAudioTrack() {
        val tempState = _audioTrackState.value
        val items = when (tempState) {
            is AudioTrackState.Available -> tempState.items
            is AudioTrackState.Selected -> tempState.items
            else -> null
        }
        if (items != null) {
            _audioTrackState.value = AudioTrackState.Available(items)
        }
        if (items == null || items.isEmpty()) {
            _audioTrackState.value = AudioTrackState.NotAvailable
        } else {
            // Disabled keeps the list, paired with an empty AudioTrack, so selectAudioTrack can
            // restore sound later.
            _audioTrackState.value = AudioTrackState.Disabled(items, Track.AudioTrack())
        }
        playerListenerDesktop?.disableAudioTrack()
    }

    override fun setVolume(volume: Float) {
        // For example, 0.5 gives 50 and stays unmuted, 0 gives 0 and mutes, and 1.2 is clamped to
        // 100.
        val volumePercent = (volume.coerceIn(0f, 1f) * 100).toInt()
        this.player?.apply {
            this.volume = volumePercent
            this.mute = volumePercent == 0
        }
        // The fraction is clamped the same way, so volumeState always stays between 0 and 1.
        _volume.value = volume.coerceIn(0f, 1f)
    }

    // Chargement des bibliothèques natives dans un bloc << try >>. Une
    // << UnsatisfiedLinkError >> est un `LinkageError`, PAS une `Exception` : elle est
    // attrapée à part. L'échec rend le player INDISPONIBLE, explicitement.
    fun init() {
        try {
            val engine = newEngine()
            log.d("libVLC prêt (${LibVlcLoader.loadedFrom})")
            // The listener gets the mutable flows, so engine events update the same state that the
            // command methods change.
            val listener = PlayerListenerDesktop(
                player = engine,
                _playerState = _playerState,
                _playerStateData = _playerStateData,
                _subtitleState = _subtitleState,
                _audioTrackState = _audioTrackState,
                _rawPlaybackError = _rawPlaybackError,
                _playbackEnded = _playbackEnded,
            )
            // The sink and the listener are attached before the engine is published below, so no
            // command on another thread can reach an engine that is not yet wired.
            engine.videoSink = myCustomRenderCallback
            engine.addListener(listener)
            playerListenerDesktop = listener
            this.player = engine
            _playerState.value = PlayerState.Idle
            // 100F is clamped to 1, which gives the engine a volume of 100 percent, unmuted, and a
            // volumeState of 1.
            setVolume(100F)
            com.norleren.app.boot.StartupTrace.mark("desktopPlayerEngineReady")
        } catch (e: LinkageError) {
            engineFailed(e)             // natives absentes (UnsatisfiedLinkError)
        } catch (e: Exception) {
            engineFailed(e)
        }
    }

    private fun engineFailed(e: Throwable) {
        log.e(e) { "libVLC indisponible : ${e.message}" }
        // A non-null value here switches reportEngineUnavailable from ignoring play requests to
        // emitting an error.
        engineFailure = e.message ?: e::class.simpleName
        // The state leaves Initializing even on failure, while the engine field stays null.
        _playerState.value = PlayerState.Idle
    }

    /**
     * Runs init() on the IO dispatcher, and with a SupervisorJob one failing child does not cancel
     * the whole scope.
     */
    private val initScope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform)
}
