package com.norleren.app.models.player.libvlc

/**
 * One-shot fire-gate for `LibVlcPlayerListener.mediaPlayerReady()`.
 */
class LibVlcReadyGate {
  private var fired = false

  /**
   * Returns true exactly once per `MediaChanged` epoch on the first `TimeChanged`
   * or `PositionChanged` event libVLC emits for a new media.
   */
  fun shouldFireBefore(event: LibVlcEvent): Boolean =
    when {
      // MediaChanged re-arms the gate but never fires.
      event == LibVlcEvent.MediaChanged -> {
        fired = false
        false
      }
      (event is LibVlcEvent.TimeChanged || event is LibVlcEvent.PositionChanged) && !fired -> {
        // Only the first time or position event after that fires.
        fired = true
        true
      }
      else -> false
    }
}
