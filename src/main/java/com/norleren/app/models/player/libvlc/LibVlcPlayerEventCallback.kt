package com.norleren.app.models.player.libvlc

import com.sun.jna.Pointer

class LibVlcPlayerEventCallback(private val player: LibVlcPlayer) : LibVlcEventCallback {
  override fun callback(event: Pointer, userData: Pointer?) {
    decodeLibVlcEvent(event)?.let { decoded ->
      if (player.released) return
      // Captured now so the queued task can spot events from replaced media.
      val frameIntent = player.loadedIntent
      // Execute failures are swallowed, not thrown back into native code.
      runCatching {
        player.eventExecutor.execute {
          // Drop events that belong to a media replaced after this callback fired.
          if (frameIntent == player.mediaIntent.get()) {
            player.dispatch(decoded)
          }
        }
      }
    }
  }
}
