package com.norleren.app.models.player.libvlc

import com.sun.jna.Library
import com.sun.jna.Pointer
import com.sun.jna.StringArray
import com.sun.jna.ptr.PointerByReference

/**
 * Surface du LibVLC natif, mappée 1-pour-1 sur les entrées `libvlc_*` de la
 * bibliothèque libvlc.
 *
 * JNA résout chaque méthode par nom dans la bibliothèque chargée. Les opaques
 * (instances / medias / players) sont des [Pointer].
 *
 * Types des paramètres scalaires : JNA mappe Kotlin `Int`/`Float`/`Long` vers les
 * `int`/`float`/`int64_t` natifs.
 */
@Suppress("FunctionName")
internal interface LibVlcApi : Library {

    // -- Instance -----------------------------------------------------------------
    /** Crée le moteur. [argv] = flags CLI vlc (`--no-xlib`, `--aout=…`, `--vout=…`). */
    fun libvlc_new(argc: Int, argv: StringArray): Pointer

    /**
     * Drops a reference to the instance; each pointer from libvlc_new must be released exactly
     * once.
     */
    fun libvlc_release(instance: Pointer)

    fun libvlc_get_version(): String

    /** User-Agent HTTP par défaut de l'instance. */
    fun libvlc_set_user_agent(instance: Pointer, name: String, http: String)

    // -- Media --------------------------------------------------------------------
    fun libvlc_media_new_location(instance: Pointer, mrl: String): Pointer

    /**
     * Takes a filesystem path; URLs go through libvlc_media_new_location.
     */
    fun libvlc_media_new_path(instance: Pointer, path: String): Pointer

    /** ex. `":http-user-agent=…"`. */
    fun libvlc_media_add_option(media: Pointer, option: String)

    /**
     * libvlc_media_player_set_media retains the media, so the caller may release its own reference
     * afterwards.
     */
    fun libvlc_media_release(media: Pointer)

    // -- Pistes -------------------------------------------------------------------
    /** `libvlc_media_tracks_get` : alloue un `libvlc_media_track_t**` dans [tracks]
     *  et retourne le nombre de pistes. À libérer avec [libvlc_media_tracks_release]. */
    fun libvlc_media_tracks_get(media: Pointer, tracks: PointerByReference): Int

    /**
     * count must be the value libvlc_media_tracks_get returned for the same tracks pointer.
     */
    fun libvlc_media_tracks_release(tracks: Pointer, count: Int)

    /** Description d'un codec connu par libvlc. Null pour les codecs inconnus. */
    fun libvlc_media_get_codec_description(type: Int, codec: Int): String?

    // -- Player -------------------------------------------------------------------
    fun libvlc_media_player_new(instance: Pointer): Pointer

    fun libvlc_media_player_release(player: Pointer)

    fun libvlc_media_player_set_media(player: Pointer, media: Pointer)

    /** Media courante du player. */
    fun libvlc_media_player_get_media(player: Pointer): Pointer

    /** @return 0 = démarrage de la lecture, -1 = erreur d'ouverture. */
    fun libvlc_media_player_play(player: Pointer): Int

    /**
     * Nonzero pauses, 0 resumes.
     */
    fun libvlc_media_player_set_pause(player: Pointer, doPause: Int)

    fun libvlc_media_player_stop(player: Pointer)

    /**
     * 1 if playing, 0 otherwise.
     */
    fun libvlc_media_player_is_playing(player: Pointer): Int

    /** ms depuis le début de la timeline. */
    fun libvlc_media_player_get_time(player: Pointer): Long

    fun libvlc_media_player_set_time(player: Pointer, time: Long)

    fun libvlc_media_player_get_position(player: Pointer): Float

    /**
     * position is a fraction of the length, 0f..1f.
     */
    fun libvlc_media_player_set_position(player: Pointer, position: Float)

    /** -1 si inconnue. */
    fun libvlc_media_player_get_length(player: Pointer): Long

    /**
     * 1 if seekable, 0 otherwise; for a live stream seeking may be refused.
     */
    fun libvlc_media_player_is_seekable(player: Pointer): Int

    /** Event manager du player. */
    fun libvlc_media_player_event_manager(player: Pointer): Pointer

    /** Abonne [callback] à l'event [type] sur [eventManager].
     *  @return 0 si OK. */
    fun libvlc_event_attach(eventManager: Pointer, type: Int, callback: LibVlcEventCallback, userData: Pointer): Int

    /** Désabonne [callback] (inverse de `attach`, mêmes arguments). */
    fun libvlc_event_detach(eventManager: Pointer, type: Int, callback: LibVlcEventCallback, userData: Pointer)

    // -- Audio --------------------------------------------------------------------
    /** @return volume en %, ou -1 si erreur. */
    fun libvlc_audio_get_volume(player: Pointer): Int

    /** @return 0 si OK, -1 sinon. */
    fun libvlc_audio_set_volume(player: Pointer, volume: Int): Int

    /** @return 1 si muet, 0 si audio audible, -1 erreur. */
    fun libvlc_audio_get_mute(player: Pointer): Int

    /**
     * 1 mutes, 0 unmutes.
     */
    fun libvlc_audio_set_mute(player: Pointer, status: Int)

    /** Pistes audio disponibles. Null s'il n'y en a pas. À libérer via
     *  [libvlc_track_description_list_release]. */
    fun libvlc_audio_get_track_description(player: Pointer): Pointer?

    fun libvlc_audio_get_track(player: Pointer): Int

    /** @return 0 si OK, -1 si erreur (ID inconnu). */
    fun libvlc_audio_set_track(player: Pointer, trackId: Int): Int

    // -- Sous-titres / pistes vidéo ---------------------------------------------
    fun libvlc_video_get_spu_description(player: Pointer): Pointer?

    fun libvlc_video_get_spu(player: Pointer): Int

    /** @return 0 si OK, -1 si erreur (la SPU demandée n'existe pas). */
    fun libvlc_video_set_spu(player: Pointer, spuId: Int): Int

    fun libvlc_video_get_track(player: Pointer): Int

    /** Libère la liste de descriptions de pistes (audio ou SPU). */
    fun libvlc_track_description_list_release(list: Pointer?)

    // -- Rendu vidéo custom (lock/unlock/display) ---------------------------------
    fun libvlc_video_set_callbacks(
        player: Pointer,
        lock: LibVlcVideoLockCallback,
        unlock: LibVlcVideoUnlockCallback,
        display: LibVlcVideoDisplayCallback,
        opaque: Pointer?,
    )

    /** Callbacks de négociation du format vidéo ([setup]) et de libération
     *  ([cleanup]). */
    fun libvlc_video_set_format_callbacks(
        player: Pointer,
        setup: LibVlcVideoFormatCallback,
        cleanup: LibVlcVideoCleanupCallback,
    )
}
