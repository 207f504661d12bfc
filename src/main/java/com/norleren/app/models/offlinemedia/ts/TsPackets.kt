package com.norleren.app.models.offlinemedia.ts

/** Payload Unit Start Indicator — a PES (or section) begins in this packet's payload. */
internal fun ByteArray.tsPayloadUnitStart(p: Int): Boolean = this[p + 1].toInt() and 0xFF and 0x40 != 0

/** The 13-bit Packet Identifier. */
internal fun ByteArray.tsPid(p: Int): Int =
    (this[p + 1].toInt() and 0xFF and 0x1F shl 8) or
        (this[p + 2].toInt() and 0xFF)

/**
 * Bits 5–4 of byte 3: 1 payload only, 2 adaptation field only, 3 both, 0 reserved.
 */
private fun ByteArray.tsAdaptationFieldControl(p: Int): Int = ((this[p + 3].toInt() and 0xFF) shr 4) and 0x03

/** Adaptation-field length byte value, or -1 when there is no adaptation field. */
private fun ByteArray.tsAdaptationFieldLength(p: Int): Int =
    if (tsAdaptationFieldControl(p) >= 2) {
        this[p + 4].toInt() and 0xFF
    } else {
        -1
    }

/**
 * Where the packet payload starts, or -1 when the packet carries no payload (adaptation_field_
 * control = 0b00 reserved / 0b10 adaptation-only) or the adaptation field overruns the packet.
 */
internal fun ByteArray.tsPayloadOffset(p: Int): Int {
    val afc = tsAdaptationFieldControl(p)
    if (afc == 0 || afc == 2) return -1
    if (afc == 1) return p + 4
    val afLength = this[p + 4].toInt() and 0xFF
    // Skips the length byte and afLength field bytes. A payload starting exactly at the packet end
    // is still returned, not -1.
    val payload = p + 5 + afLength
    return if (payload <= p + TS_PACKET_SIZE_BYTES) payload else -1
}

/** True when the packet's adaptation field holds a PCR (flags + length both qualify). */
internal fun ByteArray.tsHasPcr(p: Int): Boolean {
    val afLength = tsAdaptationFieldLength(p)
    val flags =
        if (afLength > 0) {
            // The flags byte exists only when the length is nonzero, so a zero-length field never
            // counts as having a PCR.
            this[p + 5].toInt() and 0xFF
        } else {
            0
        }
    // A length of 7 covers the flags byte plus the 6 PCR bytes that tsPcr reads.
    return flags and 0x10 != 0 && tsAdaptationFieldLength(p) >= 7
}

/** Offset of the 6-byte PCR field inside this array, or -1. */
internal fun ByteArray.tsPcrOffset(p: Int): Int = if (tsHasPcr(p)) p + 6 else -1

/** The 42-bit PCR value (`base*300 + extension`), or -1 when the packet has no PCR. */
internal fun ByteArray.tsPcr(p: Int): Long {
    val o = tsPcrOffset(p)
    if (o < 0) return -1L
    // The 33-bit base ends in the top bit of o+4. The 9-bit extension is the low bit of o+4 plus
    // all of o+5.
    val base =
        ((this[o].toLong() and 0xFFL) shl 25) or
            ((this[o + 1].toLong() and 0xFFL) shl 17) or
            ((this[o + 2].toLong() and 0xFFL) shl 9) or
            ((this[o + 3].toLong() and 0xFFL) shl 1) or
            ((this[o + 4].toLong() and 0xFFL) shr 7)
    val ext =
        ((this[o + 4].toLong() and 0xFFL and 0x01L) shl 8) or
            (this[o + 5].toLong() and 0xFFL)
    // Example: base 90_000 with extension 0 gives 27_000_000.
    return base * 300L + ext
}

/** The bytes at [payload] begin with the PES start code 00 00 01. */
internal fun ByteArray.isPesStart(payload: Int): Boolean =
    payload >= 0 &&
        payload + 3 <= size &&
        this[payload].toInt() and 0xFF == 0 &&
        this[payload + 1].toInt() and 0xFF == 0 &&
        this[payload + 2].toInt() and 0xFF == 1

// The PES header's PTS_DTS_flags (2 = PTS, 3 = PTS+DTS); 0 for non-media streams or short data.
private fun ByteArray.pesPtsDtsFlags(payload: Int): Int {
    if (!isPesStart(payload)) return 0
    val streamId = this[payload + 3].toInt() and 0xFF
    // These ids, and ids below 0xBD, are treated as having no optional PES header, so no flags are
    // read.
    val mediaStream =
        streamId != 0xBC && streamId != 0xBE && streamId != 0xBF &&
            streamId != 0xF0 && streamId != 0xF1 && streamId != 0xF2 &&
            streamId != 0xF8 && streamId != 0xFF &&
            (streamId >= 0xBD)
    if (!mediaStream) return 0
    if (payload + 9 > size) return 0
    // The optional header must begin with binary 10 before its flags byte is used.
    if (this[payload + 6].toInt() and 0xFF and 0xC0 != 0x80) return 0
    return (this[payload + 7].toInt() and 0xFF) shr 6 and 0x03
}

/** Offset of the 33-bit PTS field in the PES header at [payload], or -1 when absent or past [packetEnd]. */
internal fun ByteArray.pesPtsOffset(
    payload: Int,
    packetEnd: Int,
): Int {
    val flags = pesPtsDtsFlags(payload)
    // Flags 0 and 1 carry no PTS here.
    if (flags < 2) return -1
    // The PTS follows the 6-byte fixed header, two flag bytes and the header-length byte.
    val o = payload + 9
    return if (o + 5 <= packetEnd && o + 5 <= size) o else -1
}

/** 33-bit DTS value offset (only when both flags present), else -1. */
internal fun ByteArray.pesDtsOffset(
    payload: Int,
    packetEnd: Int,
): Int {
    if (pesPtsDtsFlags(payload) != 3) return -1
    // The DTS follows directly after the 5-byte PTS.
    val o = payload + 14
    return if (o + 5 <= packetEnd && o + 5 <= size) o else -1
}

/** Decode a 33-bit PES timestamp (PTS/DTS) at [o] (prefix bits ignored). */
internal fun ByteArray.readTimestamp33(o: Int): Long =
    ((this[o].toLong() and 0xFFL and 0x0EL) shl 29) or
        ((this[o + 1].toLong() and 0xFFL) shl 22) or
        ((this[o + 2].toLong() and 0xFFL and 0xFEL) shl 14) or
        ((this[o + 3].toLong() and 0xFFL) shl 7) or
        ((this[o + 4].toLong() and 0xFFL and 0xFEL) shr 1)

/** Re-encode a 33-bit timestamp at [o] in place, preserving the original 4-bit prefix nibble. */
internal fun ByteArray.writeTimestamp33(
    o: Int,
    value: Long,
) {
    // Stamps are reduced modulo 2^33, so values past the 33-bit range wrap to small values.
    val v = value and 0x1FFFFFFFFL
    val prefix = this[o].toInt() and 0xFF and 0xF0
    // The low marker bit of bytes 0, 2 and 4 is always written as 1. Only byte 0's top nibble
    // comes from the old data.
    this[o] = (prefix or (((v shr 29) and 0x0EL).toInt()) or 0x01).toByte()
    this[o + 1] = ((v shr 22) and 0xFFL).toInt().toByte()
    this[o + 2] = (((v shr 14) and 0xFEL) or 0x01L).toInt().toByte()
    this[o + 3] = ((v shr 7) and 0xFFL).toInt().toByte()
    this[o + 4] = (((v shl 1) and 0xFEL) or 0x01L).toInt().toByte()
}

/** Size of one transport-stream packet. */
internal const val TS_PACKET_SIZE_BYTES = 188

/** The byte that opens every transport-stream packet. */
internal const val TS_SYNC_BYTE = 0x47

/** PID of the Program Association Table. */
internal const val TS_PAT_PID = 0x0000

/** PID of null (stuffing) packets. */
internal const val TS_NULL_PID = 0x1FFF

/** The byte as an unsigned value 0..255. */
internal fun Byte.u8(): Int = toInt() and 0xFF
