/*
 * Drops the player's frame buffer when libVLC runs the video cleanup callback.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Pointer

class LibVlcPlayerCleanupCallback(private val player: LibVlcPlayer) : LibVlcVideoCleanupCallback {
  override fun callback(opaque: Pointer?) {
    player.frameBuffer = null
  }
}
