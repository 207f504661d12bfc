package com.norleren.app.models.player.libvlc

/** Per-frame plane geometry computed from chroma + dimensions */
class PlaneLayout(
  val offsets: IntArray,
  val pitches: IntArray,
  val lines: IntArray,
  val size: Int,
)
