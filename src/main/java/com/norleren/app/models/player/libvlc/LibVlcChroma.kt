package com.norleren.app.models.player.libvlc

/**
 * Formats de pixels négociés avec libVLC dans le callback de format ; [fourcc] est le code
 * écrit dans `chroma[0..3]`.
 */
enum class LibVlcChroma(val fourcc: String) {
    /** Un plan packé de 4 octets par pixel (B, G, R, X en mémoire). */
    RV32("RV32"),

    /** Trois plans Y, U, V ; U et V à demi-résolution. */
    I420("I420"),
}
