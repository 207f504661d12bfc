package com.norleren.app.models.offlinemedia.ts

/** The 12-bit section_length of the PSI section starting at [s] in [block]. */
fun sectionLength(
    block: ByteArray,
    s: Int,
): Int = (block[s + 1].toInt() and 0x0F shl 8) or (block[s + 2].toInt() and 0xFF)
