/*
 * JNA callback type invoked with the opaque pointer and the picture to display.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Callback
import com.sun.jna.Pointer

interface LibVlcVideoDisplayCallback : Callback {
  fun callback(opaque: Pointer?, picture: Pointer?)
}
