/*
 * Unlock callback that does nothing when libVLC unlocks a picture.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Pointer

class LibVlcPlayerUnlockCallback : LibVlcVideoUnlockCallback {
  override fun callback(opaque: Pointer?, picture: Pointer?, planes: Pointer?) {}
}
