package com.norleren.app.models.player.libvlc

import com.sun.jna.Memory
import com.sun.jna.Pointer

class LibVlcPlayerFormatCallback(private val player: LibVlcPlayer) : LibVlcVideoFormatCallback {
  override fun callback(
    opaque: Pointer?,
    chroma: Pointer,
    width: Pointer,
    height: Pointer,
    pitches: Pointer,
    lines: Pointer,
  ): Int {
    val w = width.getInt(0L)
    val h = height.getInt(0L)

    val layout =
      when (player.chroma) {
        // 1920x1080 RV32: pitch 7680 bytes, size 8294400.
        LibVlcChroma.RV32 ->
          // Packed: one plane, bytes-per-pixel = 4
          PlaneLayout(
            offsets = intArrayOf(0),
            pitches = intArrayOf(w shl 2),
            lines = intArrayOf(h),
            size = (w shl 2) * h,
          )

        LibVlcChroma.I420 -> {
          // Planar: ceiling-divide to handle odd dimensions correctly
          val cw = (w + 1) / 2
          val ch = (h + 1) / 2
          // 1920x1080 I420: size 2073600 + 2 * 960 * 540 = 3110400 bytes.
          PlaneLayout(
            offsets = intArrayOf(0, w * h, w * h + cw * ch),
            pitches = intArrayOf(w, cw, cw),
            lines = intArrayOf(h, ch, ch),
            size = w * h + 2 * cw * ch,
          )
        }
      }

    // Write FOURCC (4 ASCII bytes) at chroma[0..3]
    chroma.write(0L, player.chroma.fourcc.toByteArray(Charsets.US_ASCII), 0, 4)

    // Write plane pitches as 32-bit ints
    layout.pitches.forEachIndexed { i, pitch -> pitches.setInt(i.toLong() shl 2, pitch) }

    // Write plane line counts as 32-bit ints
    layout.lines.forEachIndexed { i, line -> lines.setInt(i.toLong() shl 2, line) }

    // Zeroed so nothing reads leftover data before the first picture is written.
    val memory = Memory(layout.size.toLong()).also { it.clear() }
    val buffer = memory.getByteBuffer(0L, memory.size())

    val frame =
      LibVlcFrame(
        chroma = player.chroma,
        buffer = buffer,
        width = w,
        height = h,
        planeOffsets = layout.offsets,
        pitches = layout.pitches,
        lines = layout.lines,
      )

    // Sub-pointers for each plane, mapped relative to the parent allocation
    val planes =
      Array(layout.offsets.size) { i -> memory.share(layout.offsets[i].toLong()) }

    // Replaces the previous buffer; lock and display use this one from now on.
    player.frameBuffer = LibVlcPlayer.FrameBuffer(memory = memory, planes = planes, frame = frame)

    // A single picture buffer is allocated
    return 1
  }
}
