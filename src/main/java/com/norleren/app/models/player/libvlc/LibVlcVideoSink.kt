/*
 * Receives the video frames that the display callback hands over.
 */
package com.norleren.app.models.player.libvlc

interface LibVlcVideoSink {
  fun onFrame(frame: LibVlcFrame)
}
