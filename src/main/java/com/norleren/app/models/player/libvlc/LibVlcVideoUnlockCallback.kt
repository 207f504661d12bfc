/*
 * JNA callback type taking the opaque, picture and planes pointers on unlock.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Callback
import com.sun.jna.Pointer

interface LibVlcVideoUnlockCallback : Callback {
  fun callback(opaque: Pointer?, picture: Pointer?, planes: Pointer?)
}
