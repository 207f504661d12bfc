/*
 * Listener for libVLC player events; every method has an empty default, so an implementer
 * overrides only the events it needs.
 */
package com.norleren.app.models.player.libvlc

interface LibVlcPlayerListener {
  fun mediaChanged() {}

  fun opening() {}

  fun buffering(newCache: Float) {}

  fun playing() {}

  fun paused() {}

  fun stopped() {}

  fun finished() {}

  fun error() {}

  fun timeChanged(newTime: Long) {}

  fun positionChanged(newPosition: Float) {}

  fun lengthChanged(newLength: Long) {}

  fun elementaryStreamSelected(trackType: Int, id: Int) {}

  fun mediaPlayerReady() {}
}
