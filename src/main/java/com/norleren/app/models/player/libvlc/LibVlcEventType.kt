package com.norleren.app.models.player.libvlc

/**
 * Entiers `libvlc_event_e` des événements décodés par [decodeLibVlcEvent].
 */
object LibVlcEventType {
    /**
     * Keep in step with decodeLibVlcEvent: a code listed here without a branch there decodes to
     * null.
     */
    @JvmStatic
    val ALL: IntArray = intArrayOf(
        256, // MediaChanged
        258, // Opening
        259, // Buffering
        260, // Playing
        261, // Paused
        262, // Stopped
        265, // EndReached
        266, // EncounteredError
        267, // TimeChanged
        268, // PositionChanged
        273, // LengthChanged
        278, // EsSelected
    )
}
