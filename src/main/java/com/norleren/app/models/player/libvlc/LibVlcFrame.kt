package com.norleren.app.models.player.libvlc

import java.nio.ByteBuffer

/**
 * Une trame vidéo décodée par libVLC : ses octets de pixels et la disposition de chacun de ses plans
 * ([planeOffsets]/[pitches]/[lines]).
 */
class LibVlcFrame(
    /** Format des pixels de la trame. */
    val chroma: LibVlcChroma,
    /** Octets de pixel bruts. */
    val buffer: ByteBuffer,
    /** Largeur décodée, en pixels. */
    val width: Int,
    /** Hauteur décodée, en lignes. */
    val height: Int,
    /** Décalage de départ dans [buffer] de chaque plan. */
    val planeOffsets: IntArray,
    /** Foulée en octets d'une ligne de chaque plan. */
    val pitches: IntArray,
    /** Nombre de lignes de chaque plan. */
    val lines: IntArray,
)
