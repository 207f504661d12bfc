/*
 * On each display callback, rewinds the current frame's buffer and passes that frame to the sink,
 * if present.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Pointer

class LibVlcPlayerDisplayCallback(private val player: LibVlcPlayer) : LibVlcVideoDisplayCallback {
  override fun callback(opaque: Pointer?, picture: Pointer?) {
    player.frameBuffer?.frame?.let { frame ->
      frame.buffer.position(0)
      player.sink?.onFrame(frame)
    }
  }
}
