/*
 * JNA callback type that receives pointers to chroma, width, height, pitches and lines, and
 * returns a buffer count.
 */
package com.norleren.app.models.player.libvlc

import com.sun.jna.Callback
import com.sun.jna.Pointer

interface LibVlcVideoFormatCallback : Callback {
  fun callback(
    opaque: Pointer?,
    chroma: Pointer,
    width: Pointer,
    height: Pointer,
    pitches: Pointer,
    lines: Pointer,
  ): Int
}
