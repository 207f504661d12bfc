/*
 * JNA callback type for libVLC's video cleanup step, given the opaque pointer.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Callback
import com.sun.jna.Pointer

interface LibVlcVideoCleanupCallback : Callback {
  fun callback(opaque: Pointer?)
}
