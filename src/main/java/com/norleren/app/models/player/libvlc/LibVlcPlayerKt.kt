@file:JvmName("LibVlcPlayerKt")

package com.norleren.app.models.player.libvlc

/**
 * Builds the libVLC media options for live streams: sets the network cache to
 * [bufferMs], or returns no options when it is null.
 */
fun liveBufferOptions(bufferMs: Int?): Array<String> =
  if (bufferMs != null) arrayOf(":network-caching=$bufferMs") else arrayOf()
