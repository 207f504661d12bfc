package com.norleren.app.models.player.libvlc

import com.sun.jna.Callback
import com.sun.jna.Pointer

/**
 * Callback natif de libvlc (`libvlc_callback_t`) appelé pour chaque événement
 * d'un event manager.
 */
internal fun interface LibVlcEventCallback : Callback {
    /**
     * event points to a native libvlc_event_t that is valid only during this call.
     */
    fun callback(event: Pointer, userData: Pointer?)
}
