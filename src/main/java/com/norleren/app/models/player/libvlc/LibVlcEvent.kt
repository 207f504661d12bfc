package com.norleren.app.models.player.libvlc

import com.sun.jna.Native
import com.sun.jna.Pointer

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

/** Offset de l'union `u` dans `libvlc_event_t`, qui dépend de la taille de pointeur. */
private val UNION_OFFSET = 2L * Native.POINTER_SIZE

/**
 * Décode un événement libVLC depuis le `libvlc_event_t*` reçu par un gestionnaire.
 *
 * Seuls les membres utiles ici sont lus. Le champ `u` est lu à l'offset `2 * POINTER_SIZE`, après
 * `i_type` (int, offset 0) et `p_obj` (pointeur).
 *
 * Renvoie null pour un type inconnu.
 */
fun decodeLibVlcEvent(event: Pointer): LibVlcEvent? {
    // i_type is the int at offset 0; an unlisted code returns null rather than throwing.
    return when (event.getInt(0)) {
        256 -> LibVlcEvent.MediaChanged
        258 -> LibVlcEvent.Opening
        259 -> LibVlcEvent.Buffering(event.getFloat(UNION_OFFSET))
        260 -> LibVlcEvent.Playing
        261 -> LibVlcEvent.Paused
        262 -> LibVlcEvent.Stopped
        265 -> LibVlcEvent.EndReached
        266 -> LibVlcEvent.EncounteredError
        // Time and length members are 64-bit, so getLong reads 8 bytes at the union start;
        // buffering and position are 4-byte floats.
        267 -> LibVlcEvent.TimeChanged(event.getLong(UNION_OFFSET))
        268 -> LibVlcEvent.PositionChanged(event.getFloat(UNION_OFFSET))
        273 -> LibVlcEvent.LengthChanged(event.getLong(UNION_OFFSET))
        // Two consecutive ints: the track type at the union start, the id 4 bytes later. With
        // 8-byte pointers the type is at 16 and the id at 20.
        278 -> LibVlcEvent.EsSelected(
            trackType = event.getInt(UNION_OFFSET),
            id = event.getInt(UNION_OFFSET + 4L),
        )
        else -> null
    }
}

/**
 * Route un [LibVlcEvent] décodé vers le callback correspondant de [this].
 */
fun LibVlcPlayerListener.deliver(event: LibVlcEvent) {
    when (event) {
        LibVlcEvent.MediaChanged -> mediaChanged()
        LibVlcEvent.Opening -> opening()
        is LibVlcEvent.Buffering -> buffering(event.newCache)
        LibVlcEvent.Playing -> playing()
        LibVlcEvent.Paused -> paused()
        LibVlcEvent.Stopped -> stopped()
        LibVlcEvent.EndReached -> finished()
        LibVlcEvent.EncounteredError -> error()
        is LibVlcEvent.TimeChanged -> timeChanged(event.newTime)
        is LibVlcEvent.PositionChanged -> positionChanged(event.newPosition)
        is LibVlcEvent.LengthChanged -> lengthChanged(event.newLength)
        is LibVlcEvent.EsSelected -> elementaryStreamSelected(event.trackType, event.id)
    }
}
