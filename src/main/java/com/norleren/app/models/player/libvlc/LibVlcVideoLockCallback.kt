/*
 * JNA callback type that fills a planes pointer array and returns a pointer.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Callback
import com.sun.jna.Pointer

interface LibVlcVideoLockCallback : Callback {
  fun callback(opaque: Pointer?, planes: Pointer): Pointer?
}
