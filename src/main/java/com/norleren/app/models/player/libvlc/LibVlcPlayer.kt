package com.norleren.app.models.player.libvlc

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.config.SourceUserAgent
import com.sun.jna.Memory
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.StringArray
import com.sun.jna.ptr.PointerByReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/**
 * Un lecteur libVLC : une instance, un media player, le rendu vidéo vers [sink] par les callbacks
 * lock/unlock/display, et les événements du player relayés aux [LibVlcPlayerListener] sur un fil
 * dédié (libVLC interdit de l'appeler depuis ses propres callbacks d'événements).
 *
 * Le constructeur charge libVLC ([LibVlcLoader.api]) : une [UnsatisfiedLinkError] sort d'ici.
 */
class LibVlcPlayer(
    /** Format des pixels demandé à libVLC. */
    val chroma: LibVlcChroma = LibVlcLoader.defaultChroma(),
) {
    private val log = Logger.withTag("LibVlcPlayer")
    private val api = LibVlcLoader.api

    private val instance: Pointer = LibVlcLoader.defaultArgs().let { args ->
        api.libvlc_new(args.size, StringArray(args.toTypedArray()))
    }
    private val mediaPlayer: Pointer = api.libvlc_media_player_new(instance)
    private val eventManager: Pointer = api.libvlc_media_player_event_manager(mediaPlayer)

    /** Tampon d'image courant, posé par le callback de format et vidé par celui de cleanup. */
    class FrameBuffer(val memory: Memory, val planes: Array<Pointer>, val frame: LibVlcFrame)

    @Volatile
    var frameBuffer: FrameBuffer? = null

    /** Reçoit chaque image affichée. */
    @Volatile
    var videoSink: LibVlcVideoSink? = null

    val sink: LibVlcVideoSink? get() = videoSink

    @Volatile
    var released = false
        private set

    /** Numéro de la dernière demande de lecture. */
    val mediaIntent = AtomicLong(0L)

    /** Demande dont le média est chargé dans libVLC : les événements reçus lui appartiennent. */
    @Volatile
    var loadedIntent = 0L
        private set

    /** Fil unique sur lequel les événements sont livrés, dans leur ordre d'arrivée. */
    val eventExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "libvlc-events").apply { isDaemon = true }
    }

    private val listeners = CopyOnWriteArrayList<LibVlcPlayerListener>()
    private val readyGate = LibVlcReadyGate()

    // Références fortes : JNA ne garde pas les callbacks natifs en vie.
    private val eventCallback = LibVlcPlayerEventCallback(this)
    private val lockCallback = LibVlcPlayerLockCallback(this)
    private val unlockCallback = LibVlcPlayerUnlockCallback()
    private val displayCallback = LibVlcPlayerDisplayCallback(this)
    private val formatCallback = LibVlcPlayerFormatCallback(this)
    private val cleanupCallback = LibVlcPlayerCleanupCallback(this)

    init {
        api.libvlc_video_set_format_callbacks(mediaPlayer, formatCallback, cleanupCallback)
        api.libvlc_video_set_callbacks(mediaPlayer, lockCallback, unlockCallback, displayCallback, null)
        LibVlcEventType.ALL.forEach { type ->
            api.libvlc_event_attach(eventManager, type, eventCallback, mediaPlayer)
        }
    }

    fun addListener(listener: LibVlcPlayerListener) {
        listeners += listener
    }

    /** Livre [event] aux listeners ; le premier temps/position d'un média annonce d'abord qu'il est prêt. */
    fun dispatch(event: LibVlcEvent) {
        val ready = readyGate.shouldFireBefore(event)
        listeners.forEach { listener ->
            if (ready) listener.mediaPlayerReady()
            listener.deliver(event)
        }
    }

    /**
     * Lit [mrl] (URL ou chemin de fichier) avec les [options] média libVLC (`:start-time=…`,
     * `:network-caching=…`).
     */
    @Synchronized
    fun play(mrl: String, vararg options: String) {
        if (released) return
        val intent = mediaIntent.incrementAndGet()
        // Lu à chaque lecture : les médias créés ensuite envoient ce User-Agent HTTP.
        api.libvlc_set_user_agent(instance, "Norleren", SourceUserAgent.current)
        val media = if (mrl.contains("://")) {
            api.libvlc_media_new_location(instance, mrl)
        } else {
            api.libvlc_media_new_path(instance, mrl)
        }
        options.forEach { api.libvlc_media_add_option(media, it) }
        // Posé avant set_media : son MediaChanged appartient déjà à cette demande.
        loadedIntent = intent
        api.libvlc_media_player_set_media(mediaPlayer, media)
        api.libvlc_media_release(media)
        if (api.libvlc_media_player_play(mediaPlayer) != 0) {
            log.w { "libvlc_media_player_play a échoué" }
        }
    }

    @Synchronized
    fun stop() {
        if (!released) api.libvlc_media_player_stop(mediaPlayer)
    }

    /** Arrête la lecture et libère le player et l'instance ; ensuite tout appel est sans effet. */
    @Synchronized
    fun release() {
        if (released) return
        released = true
        api.libvlc_media_player_stop(mediaPlayer)
        LibVlcEventType.ALL.forEach { type ->
            api.libvlc_event_detach(eventManager, type, eventCallback, mediaPlayer)
        }
        api.libvlc_media_player_release(mediaPlayer)
        api.libvlc_release(instance)
        listeners.clear()
        eventExecutor.shutdown()
    }

    private inline fun <T> ifAlive(default: T, block: () -> T): T =
        synchronized(this) { if (released) default else block() }

    /** Vrai met en pause, faux reprend. */
    var pause: Boolean
        get() = ifAlive(false) { api.libvlc_media_player_is_playing(mediaPlayer) == 0 }
        set(value) = ifAlive(Unit) { api.libvlc_media_player_set_pause(mediaPlayer, if (value) 1 else 0) }

    val isPlaying: Boolean get() = ifAlive(false) { api.libvlc_media_player_is_playing(mediaPlayer) == 1 }

    /** Temps courant en ms. */
    var time: Long
        get() = ifAlive(-1L) { api.libvlc_media_player_get_time(mediaPlayer) }
        set(value) = ifAlive(Unit) { api.libvlc_media_player_set_time(mediaPlayer, value) }

    /** Position 0f..1f dans la durée. */
    var position: Float
        get() = ifAlive(-1f) { api.libvlc_media_player_get_position(mediaPlayer) }
        set(value) = ifAlive(Unit) { api.libvlc_media_player_set_position(mediaPlayer, value) }

    /** Durée en ms, -1 si inconnue. */
    val length: Long get() = ifAlive(-1L) { api.libvlc_media_player_get_length(mediaPlayer) }

    val isSeekable: Boolean get() = ifAlive(false) { api.libvlc_media_player_is_seekable(mediaPlayer) == 1 }

    /** Volume en %, -1 si inconnu. */
    var volume: Int
        get() = ifAlive(-1) { api.libvlc_audio_get_volume(mediaPlayer) }
        set(value) = ifAlive(Unit) { api.libvlc_audio_set_volume(mediaPlayer, value) }

    var mute: Boolean
        get() = ifAlive(false) { api.libvlc_audio_get_mute(mediaPlayer) == 1 }
        set(value) = ifAlive(Unit) { api.libvlc_audio_set_mute(mediaPlayer, if (value) 1 else 0) }

    /** Id de la piste audio courante ; -1 la désactive. */
    var audioTrack: Int
        get() = ifAlive(-1) { api.libvlc_audio_get_track(mediaPlayer) }
        set(value) = ifAlive(Unit) { api.libvlc_audio_set_track(mediaPlayer, value) }

    /** Id de la piste de sous-titres courante ; -1 les désactive. */
    var spu: Int
        get() = ifAlive(-1) { api.libvlc_video_get_spu(mediaPlayer) }
        set(value) = ifAlive(Unit) { api.libvlc_video_set_spu(mediaPlayer, value) }

    val videoTrack: Int get() = ifAlive(-1) { api.libvlc_video_get_track(mediaPlayer) }

    /** Une entrée de `libvlc_track_description_t` ; la première d'une liste est « désactivé » (id -1). */
    data class TrackDescription(val id: Int, val name: String?)

    fun audioTrackDescriptions(): List<TrackDescription> =
        ifAlive(emptyList()) { readDescriptions(api.libvlc_audio_get_track_description(mediaPlayer)) }

    fun spuDescriptions(): List<TrackDescription> =
        ifAlive(emptyList()) { readDescriptions(api.libvlc_video_get_spu_description(mediaPlayer)) }

    // struct { int i_id; char *psz_name; struct *p_next; }
    private fun readDescriptions(head: Pointer?): List<TrackDescription> {
        if (head == null) return emptyList()
        val result = mutableListOf<TrackDescription>()
        var node: Pointer? = head
        while (node != null) {
            result += TrackDescription(node.getInt(0L), node.getPointer(POINTER)?.getString(0L, "UTF-8"))
            node = node.getPointer(2 * POINTER)
        }
        api.libvlc_track_description_list_release(head)
        return result
    }

    /** Pistes élémentaires du média courant, lues de `libvlc_media_tracks_get`. */
    fun mediaTracks(): List<LibVlcMediaTrack> = ifAlive(emptyList()) {
        val media = api.libvlc_media_player_get_media(mediaPlayer) ?: return@ifAlive emptyList()
        val ref = PointerByReference()
        val count = api.libvlc_media_tracks_get(media, ref)
        val array = ref.value
        val tracks = if (count <= 0 || array == null) emptyList() else List(count) { i ->
            readTrack(array.getPointer(i * POINTER))
        }
        if (array != null) api.libvlc_media_tracks_release(array, count)
        // get_media rend une référence en plus.
        api.libvlc_media_release(media)
        tracks
    }

    // libvlc_media_track_t : six int (codec, fourcc, id, type, profile, level), l'union de
    // pointeurs, le débit, puis la langue et la description.
    private fun readTrack(track: Pointer): LibVlcMediaTrack {
        val codec = track.getInt(0L)
        val id = track.getInt(8L)
        val type = track.getInt(12L)
        val detail = track.getPointer(24L)
        val bitrate = track.getInt(24L + POINTER)
        val base = LibVlcMediaTrack(
            id = id,
            type = type,
            codecDescription = api.libvlc_media_get_codec_description(type, codec),
            bitrate = bitrate,
        )
        if (detail == null) return base
        return when (type) {
            // audio : { unsigned i_channels; unsigned i_rate; }
            TRACK_AUDIO -> base.copy(channels = detail.getInt(0L), rate = detail.getInt(4L))
            // vidéo : { i_height; i_width; i_sar_num; i_sar_den; i_frame_rate_num; i_frame_rate_den; … }
            TRACK_VIDEO -> {
                val den = detail.getInt(20L)
                base.copy(
                    height = detail.getInt(0L),
                    width = detail.getInt(4L),
                    frameRate = if (den > 0) detail.getInt(16L).toDouble() / den else 0.0,
                )
            }
            else -> base
        }
    }

    companion object {
        /** Taille d'un pointeur natif, en octets. */
        val POINTER: Long = Native.POINTER_SIZE.toLong()

        const val TRACK_AUDIO = 0
        const val TRACK_VIDEO = 1
    }
}
