/*
 * Turns libVLC player callbacks into updates on the state flows passed in by the caller. Lifecycle
 * callbacks drive the player state, and timing and track callbacks fill the position, duration and
 * media details. Errors and end of playback go out as one-shot events on shared flows. The private
 * isBuffering flag links opening, buffering and playing: a Playing event is held back until
 * buffering reaches 100. mediaChanged resets the data and puts both track states in Fetching.
 * mediaPlayerReady then reads media info and starts the subtitle and audio managers.
 */
package com.norleren.app.models.player.listener

import co.touchlab.kermit.Logger
import com.norleren.app.commonClass.plateform.Platform
import com.norleren.app.models.player.MediaInfo
import com.norleren.app.models.player.PlayerState
import com.norleren.app.models.player.PlayerStateData
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.models.player.error.PlaybackError
import com.norleren.app.models.player.error.PlayerEngine
import com.norleren.app.models.player.libvlc.LibVlcPlayer
import com.norleren.app.models.player.libvlc.LibVlcPlayerListener
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import com.norleren.app.models.player.track.state.SubtitleState
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implémentation Desktop du listener LibVlcPlayerListener.
 *
 * Séparation des trois canaux :
 * - position/durée             → [_playerStateData]
 * - progression téléchargement → [_playerState].Buffering(percent)
 * - erreurs                    → [_rawPlaybackError]
 */
class PlayerListenerDesktop(
    private val player: LibVlcPlayer,
    private val _playerState: MutableStateFlow<PlayerState>,
    private val _playerStateData: MutableStateFlow<PlayerStateData>,
    private val _subtitleState: MutableStateFlow<SubtitleState>,
    private val _audioTrackState: MutableStateFlow<AudioTrackState>,
    private val _rawPlaybackError: MutableSharedFlow<PlaybackError>,
    private val _playbackEnded: MutableSharedFlow<Unit>
) : LibVlcPlayerListener {

    /**
     * Both managers share the player and their own state flow with this listener; the public
     * selection methods at the end only forward to them.
     */
    private val subtitleManager = SubtitleManagerImplDesktop(player, _subtitleState)
    private val audioTrackManager = AudioTrackManagerImplDesktop(player, _audioTrackState)

    private val log = Logger.withTag("PlayerListenerDesktop")

    /** Format utilisé pour les logs avec timestamps. */
    private val timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss.SSS")

    /** Indique si le player est actuellement en mode buffering. */
    private var isBuffering = false

    // --- LibVLCPlayerListener callbacks ---

    override fun opening() {
        val now = LocalTime.now().format(timeFormat)
        // Setting the flag here makes playing() ignore a Playing event that arrives before
        // buffering reports 100.
        isBuffering = true
        log.d { "[$now] State: Opening (Buffering...)" }
        _playerState.value = PlayerState.Buffering(0)
    }

    override fun buffering(newCache: Float) {
        val now = LocalTime.now().format(timeFormat)

        // A report of 42.7 publishes Buffering(42), since toInt truncates. Any report of 100 or
        // more switches to Playing only while isBuffering is true.
        if (newCache < 100f) {
            if (!isBuffering) {
                isBuffering = true
            }
            log.d { "[$now] State: Buffering ($newCache%)" }
            _playerState.value = PlayerState.Buffering(newCache.toInt())
        } else {
            // On ne met à jour que si on était en buffering (transition)
            // Cela ignore les spams de 100.0 quand on est déjà prêt.
            if (isBuffering) {
                log.d { "[$now] State: Playing (buffer 100%)" }
                _playerState.value = PlayerState.Playing
                isBuffering = false
            }
        }
    }

    override fun playing() {
        val now = LocalTime.now().format(timeFormat)

        // Ignore l'event "Playing" si on est encore techniquement "Buffering" (< 100%)
        if (!isBuffering) {
            // isBuffering is cleared only by buffering(), so after a pause this branch publishes
            // Playing directly when playback resumes.
            log.d { "[$now] State: Playing" }
            _playerState.value = PlayerState.Playing
        } else {
            log.d { "[$now] Playing event reçu, mais toujours Buffering..." }
        }
    }

    override fun paused() {
        _playerState.value = PlayerState.Paused
    }

    override fun stopped() {
        _playerState.value = PlayerState.Idle
    }

    override fun finished() {
        // The state goes back to Idle before the end event goes out. tryEmit does not suspend and
        // its result is ignored, so the event is lost if the flow cannot take it at once.
        _playerState.value = PlayerState.Idle
        _playbackEnded.tryEmit(Unit)
    }

    override fun error() {
        // The callback carries no native detail, so a fixed description goes through the sanitizer
        // and no session id is attached.
        _rawPlaybackError.tryEmit(
                PlaybackError.unknown(
                        Platform.DESKTOP,
                        PlayerEngine.LibVlc,
                        ErrorSanitizer.sanitizeNativeCode("libVLC error event"),
                        sessionId = null,
                )
        )
    }

    override fun timeChanged(newTime: Long) {
        // Every time tick replaces the whole data object through copy, keeping duration, position
        // and media info as they were.
        _playerStateData.value = _playerStateData.value.copy(currentTime = newTime)
    }

    override fun positionChanged(newPosition: Float) {
        val current = _playerStateData.value
        // A value such as 1.03 becomes 1.0. The copy is skipped when the clamped fraction equals
        // the current one.
        val clamped = newPosition.coerceIn(0f, 1f)
        if (current.positionFraction != clamped) {
            _playerStateData.value = current.copy(positionFraction = clamped)
        }
    }

    override fun lengthChanged(newLength: Long) {
        // Rejette les durées nulles, négatives ou au-delà de 24 h : elles
        // sont publiées comme inconnues (0).
        val sanitized = if (newLength in 1L..86_400_000L) newLength else 0L
        if (sanitized != newLength) {
            log.d { "lengthChanged: durée aberrante ($newLength ms) → publiée INCONNUE (0)" }
        }
        _playerStateData.value = _playerStateData.value.copy(duration = sanitized)
    }

    override fun mediaPlayerReady() {
        log.d { "mediaPlayerReady gonna laucnh ---> initSubtitles" }
        updateMediaInfo()
        // Media info is published first, then the subtitle and audio managers fill the states that
        // mediaChanged left in Fetching.
        subtitleManager.initSubtitles()
        audioTrackManager.initAudioTrack()
    }

    override fun elementaryStreamSelected(trackType: Int, id: Int) {
        // The type and id are ignored; updateMediaInfo reads the selected tracks back from the
        // player itself.
        updateMediaInfo()
    }

    private fun updateMediaInfo() {
        // The track list is read fresh from the player on each call, so the info follows the
        // current selection.
        val tracks = player.mediaTracks()
        // Types des pistes : 0 = Audio, 1 = Video
        val videoTracks = tracks.filter { it.type == 1 }
        val audioTracks = tracks.filter { it.type == 0 }

        val videoTrackId = player.videoTrack
        val audioTrackId = player.audioTrack

        // If no track matches the selected id, the first track of that kind is used, or null when
        // there is none.
        val videoTrack = videoTracks.firstOrNull { it.id == videoTrackId } ?: videoTracks.firstOrNull()
        val audioTrack = audioTracks.firstOrNull { it.id == audioTrackId } ?: audioTracks.firstOrNull()

        val mediaInfo = MediaInfo(
                videoCodec = videoTrack?.codecDescription,
                audioCodec = audioTrack?.codecDescription,
                width = videoTrack?.width?.takeIf { it > 0 },
                height = videoTrack?.height?.takeIf { it > 0 },
                frameRate = videoTrack?.frameRate?.toFloat()?.takeIf { it > 0f },
                videoBitrate = videoTrack?.bitrate?.takeIf { it > 0 },
                audioBitrate = audioTrack?.bitrate?.takeIf { it > 0 },
                audioChannels = audioTrack?.channels?.takeIf { it > 0 },
                audioSampleRate = audioTrack?.rate?.takeIf { it > 0 },
        )

        _playerStateData.value = _playerStateData.value.copy(mediaInfo = mediaInfo)
    }

    override fun mediaChanged() {
        _subtitleState.value = SubtitleState.Fetching
        _audioTrackState.value = AudioTrackState.Fetching
        // The data returns to its defaults, dropping the old time, duration and media info before
        // the new media reports its own.
        _playerStateData.value = PlayerStateData()
    }

    // --- Methods déléguées aux managers ---

    fun selectSubtitle(mySubtitle: Track.MySubtitle) = subtitleManager.selectSubtitle(mySubtitle)
    /**
     * These forward to the managers, which act on the player and publish the result on their own
     * state flows.
     */
    fun disableSubtitles() = subtitleManager.disableSubtitles()

    fun selectAudioTrack(audioTrack: Track.AudioTrack) = audioTrackManager.selectAudioTrack(audioTrack)
    fun disableAudioTrack() = audioTrackManager.disableAudioTrack()
}
