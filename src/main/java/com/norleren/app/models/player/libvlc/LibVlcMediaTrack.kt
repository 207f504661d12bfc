package com.norleren.app.models.player.libvlc

/**
 * Une piste d'un média parsé, vue plate et déjà décodée du `libvlc_media_track_t` natif.
 */
data class LibVlcMediaTrack(
    val id: Int,
    /** Type de piste libVLC. */
    val type: Int,
    val codecDescription: String?,
    /** Débit déclaré de la piste. */
    val bitrate: Int,
    /** Dimensions vidéo, 0 par défaut. */
    val width: Int = 0,
    val height: Int = 0,
    /** Images par seconde, 0 par défaut. */
    val frameRate: Double = 0.0,
    /** Nombre de canaux audio, 0 par défaut. */
    val channels: Int = 0,
    /** Fréquence d'échantillonnage audio, 0 par défaut. */
    val rate: Int = 0,
)
