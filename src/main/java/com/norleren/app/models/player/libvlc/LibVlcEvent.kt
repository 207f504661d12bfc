package com.norleren.app.models.player.libvlc

/**
 * Événements libvlc publiés par le wrapper. Chaque entrée correspond à un
 * événement `libvlc_*`.
 */
sealed interface LibVlcEvent {
    data object MediaChanged : LibVlcEvent
    data object Opening : LibVlcEvent
    /** cache ∈ 0f..100f, percentage du buffer. */
    data class Buffering(val newCache: Float) : LibVlcEvent
    data object Playing : LibVlcEvent
    data object Paused : LibVlcEvent
    data object Stopped : LibVlcEvent
    data object EndReached : LibVlcEvent
    /**
     * Carries no detail, since libvlc's error event has no code or message.
     */
    data object EncounteredError : LibVlcEvent
    /** ms depuis le début de la timeline. */
    data class TimeChanged(val newTime: Long) : LibVlcEvent
    /** position ∈ 0f..1f. */
    data class PositionChanged(val newPosition: Float) : LibVlcEvent
    /** ms totales. */
    data class LengthChanged(val newLength: Long) : LibVlcEvent
    /** La piste ELEMENTARY STREAM (A/V/S/…) de type [trackType] est passée à l'id [id]. */
    data class EsSelected(val trackType: Int, val id: Int) : LibVlcEvent
}
