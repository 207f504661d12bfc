/*
 * Each time a picture is locked, copies the frame buffer's plane pointers into libVLC's planes
 * array, one pointer-sized slot per plane.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Pointer

class LibVlcPlayerLockCallback(private val player: LibVlcPlayer) : LibVlcVideoLockCallback {
  override fun callback(opaque: Pointer?, planes: Pointer): Pointer? {
    player.frameBuffer?.planes?.forEachIndexed { i, plane -> planes.setPointer(i.toLong() * LibVlcPlayer.POINTER, plane) }
    return null
  }
}
