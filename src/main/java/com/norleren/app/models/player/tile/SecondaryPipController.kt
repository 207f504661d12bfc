package com.norleren.app.models.player.tile

import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.player.PlayerLogic
import com.norleren.app.models.player.isActivePlayback
import com.norleren.app.models.player.mutesPrimaryByAudioTrack
import com.norleren.app.models.player.cast.CastManager
import com.norleren.app.models.player.cast.CastState
import com.norleren.app.models.player.track.Track
import com.norleren.app.models.player.track.state.AudioTrackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Owns the lifecycle of the (optional) secondary tile player and the audio
 * routing between primary and tile. It is UI-agnostic: pass it the three
 * platform seams ([tileFactory], [buildUri], [getMaxConnectionsRaw]) and a
 * [CastManager].
 *
 * At most one secondary tile is active at a time; [sessions] is exposed as a list.
 */
class SecondaryPipController(
    private val tileFactory: () -> TilePlayer?,
    private val buildUri: suspend (MyGenericDataItemGrid) -> String?,
    private val getMaxConnectionsRaw: suspend (mediaSourceId: Long) -> String?,
    private val castManager: CastManager,
    /** True only when the docked miniplayer is currently on-screen. */
    private val isDockVisible: () -> Boolean,
    /** Whether a tile player can be created on this platform. */
    private val isTileAvailable: () -> Boolean = ::isTilePlayerAvailable,
    /**
     * When true, the primary is silenced by disabling its audio track instead of
     * muting its volume.
     */
    private val muteByAudioTrack: Boolean = mutesPrimaryByAudioTrack,
    scope: CoroutineScope? = null,
) {

    private val log = Logger(Logger.config, "SecondaryPipController")
    private val controllerScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _sessions = MutableStateFlow<List<TileSession>>(emptyList())
    val sessions: StateFlow<List<TileSession>> = _sessions.asStateFlow()

    private val _audioOwner = MutableStateFlow(AudioOwner.PRIMARY)
    val audioOwner: StateFlow<AudioOwner> = _audioOwner.asStateFlow()

    /** Info-pane toggle for the tile. */
    private val _infoToggle = MutableStateFlow(false)
    val infoToggle: StateFlow<Boolean> = _infoToggle.asStateFlow()

    private var primaryHandle: PrimaryHandle? = null
    private var castWatchStarted = false

    // The primary's audible level before the tile took audio, so switchAudio(PRIMARY)
    // can unmute back to it.
    private var primaryVolumeBeforeSwitch = 1f
    private var primarySavedAudioTrack: Track.AudioTrack? = null

    fun toggleInfo() {
        _infoToggle.value = !_infoToggle.value
    }

    fun attachPrimary(handle: PrimaryHandle) {
        primaryHandle = handle
        // The flag keeps repeated attachPrimary calls from starting more cast collectors. Later
        // calls only swap the handle.
        if (!castWatchStarted) {
            castWatchStarted = true
            controllerScope.launch {
                // A cast connecting at any time tears down the tile, matching the CastActive
                // refusal in requestPlay.
                castManager.castState.collect { state ->
                    if (state is CastState.Connected) stopSecondary()
                }
            }
        }
    }

    /**
     * Open a single secondary tile for [item]. Returns a [SecondaryPipResult]
     * describing what happened so the UI can show the proper toast / message.
     */
    suspend fun requestPlay(item: MyGenericDataItemGrid): SecondaryPipResult {
        if (!isTileAvailable()) return SecondaryPipResult.NotSupported
        if (!isDockVisible()) return SecondaryPipResult.DockHidden
        if (castManager.castState.value is CastState.Connected) return SecondaryPipResult.CastActive

        // Max-connections guard (skipped for CHOICE_PLAYLIST)
        if (item.contentType != ContentType.CHOICE_PLAYLIST) {
            val maxRaw = getMaxConnectionsRaw(item.mediaSourceId)
            // A blank or non-numeric value parses to null, and null means no limit is enforced.
            val maxCon = maxRaw?.trim()?.toIntOrNull()
            val playingItem = primaryHandle?.let {
                if (it.isPlaybackActive()) it.itemPlaying()?.takeIf { g -> g.mediaSourceId == item.mediaSourceId } else null
            }
            val tileCount = _sessions.value.count {
                it.item.mediaSourceId == item.mediaSourceId && it.tile.playerState.value.isActivePlayback()
            }
            // The primary counts as one connection only while it is actively playing an item from
            // the same media source.
            val activeOnSource = (if (playingItem != null) 1 else 0) + tileCount
            // The +1 is the tile being requested, unless an active tile on this source is reused
            // and replaced by it. Zero or negative limits are treated as unlimited. For example,
            // with max 1, an active primary on this source plus the requested tile gives 1 + 1 > 1,
            // so the request is rejected.
            if (maxCon != null && maxCon > 0 && activeOnSource + (if (tileCount > 0) 0 else 1) > maxCon) {
                return SecondaryPipResult.MaxConnectionsReached(maxCon)
            }
        }

        val url = buildUri(item) ?: return SecondaryPipResult.BuildFailed

        val existing = _sessions.value.firstOrNull()
        // An existing tile is reused rather than released, so there is never more than one tile
        // player.
        val tile = existing?.tile ?: tileFactory() ?: return SecondaryPipResult.NotSupported

        if (existing != null) {
            tile.stop()
            // The reused tile is stopped and given 400 ms before it plays the new URL.
            delay(400)
        }

        // The tile is audible only if the secondary already owns audio; switchAudio() changes it on demand.
        tile.setVolume(if (_audioOwner.value == AudioOwner.SECONDARY) 1f else 0f)
        tile.play(url)
        // This replaces the list instead of appending, which keeps the single-session rule.
        _sessions.value = listOf(TileSession(tile, item))
        _infoToggle.value = false
        log.d("Secondary tile playing item=${item.name}")
        return SecondaryPipResult.Started
    }

    /** Swap audio ownership. No-op if [target] is already the owner. */
    fun switchAudio(target: AudioOwner) {
        if (_audioOwner.value == target) return
        // Without a primary player, ownership stays unchanged.
        val primary = primaryHandle?.player?.invoke() ?: return
        when (target) {
            AudioOwner.SECONDARY -> {
                // Without a tile, audio stays with the primary.
                val tile = _sessions.value.firstOrNull()?.tile ?: return
                // Capture the audible primary level before silencing it.
                if (primary.volumeState.value > 0f) {
                    primaryVolumeBeforeSwitch = primary.volumeState.value
                }

                if (muteByAudioTrack) {
                    val saved = when (val state = primary.audioTrackState.value) {
                        is AudioTrackState.Selected -> state.selectedAudioTrack
                        is AudioTrackState.Available -> state.selectedAudioTrack ?: state.items.firstOrNull()
                        is AudioTrackState.Disabled -> state.selectedAudioTrack
                        else -> null
                    }
                    // This may be null. In that case no track is reselected on restore, and only
                    // the volume is brought back.
                    primarySavedAudioTrack = saved
                    primary.disableAudioTrack()
                } else {
                    primary.mute()
                }
                tile.unmute()
                _audioOwner.value = AudioOwner.SECONDARY
            }
            AudioOwner.PRIMARY -> {
                // Silence the tile, then bring the primary back to its tracked level.
                _sessions.value.firstOrNull()?.tile?.mute()
                restorePrimary(primary)
                _audioOwner.value = AudioOwner.PRIMARY
            }
        }
    }

    fun stopSecondary() {
        val session = _sessions.value.firstOrNull() ?: return
        // The primary's audio is restored before the tile is released, so ownership never points
        // at a released tile.
        if (_audioOwner.value == AudioOwner.SECONDARY) {
            primaryHandle?.player?.invoke()?.let { restorePrimary(it) }
            _audioOwner.value = AudioOwner.PRIMARY
        }
        session.tile.stop()
        session.tile.release()
        _sessions.value = emptyList()
        _infoToggle.value = false
        log.d("Secondary tile stopped & released")
    }

    /**
     * Inverse of tile activation: restores the primary's audible state. When muting by audio
     * track, the saved track is re-selected; then the primary is unmuted back to its tracked level.
     */
    private fun restorePrimary(primary: PlayerLogic) {
        if (muteByAudioTrack) {
            val saved = primarySavedAudioTrack
            if (saved != null) primary.selectAudioTrack(saved)
        }
        // This floor makes sure the restored primary is audible. For example, a saved 0.02 comes
        // back as 0.05.
        primary.unmute(primaryVolumeBeforeSwitch.coerceAtLeast(0.05f))
    }

    private companion object
}
