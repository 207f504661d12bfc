package com.norleren.app.models.license.cloudflare.es256

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
fun b64urlDecode(s: String): ByteArray {
    // Base64 URL-safe sans padding -> RFC 4648 standard avec padding
    val pad = (4 - s.length % 4).let { if (it == 4) 0 else it }
    val std = s.replace('-', '+').replace('_', '/') + "=".repeat(pad)
    return Base64.decode(std)
}

/** Octets de signature signes: `header.payload` */
fun signingInput(hB64: String, pB64: String): ByteArray =
    "$hB64.$pB64".encodeToByteArray()

/**
 * Decode une signature ECDSA DER `SEQUENCE { INTEGER r, INTEGER s }`
 * en rawP1363 (r || s, 64 octets pour P-256).
 */
fun derToRawP1363(der: ByteArray): ByteArray {
    var i = 0
    fun b(): Int = der[i++].toInt() and 0xff
    fun len(): Int {
        val first = b()
        // Long form: 0x81 0x48 means one length byte follows, giving 72.
        if (first and 0x80 == 0) return first
        val n = first and 0x7f
        var `val` = 0
        repeat(n) { `val` = (`val` shl 8) or b() }
        return `val`
    }

    fun integer(): ByteArray {
        val tag = b()
        require(tag == 0x02) { "DER: expected INTEGER, got 0x${tag.toString(16)}" }
        val l = len()
        val v = der.copyOfRange(i, i + l)
        i += l
        // Retire le 0x00 de padding (nombre positif), puis sur-bourre a 32 octets
        var off = 0
        // Stops at the last byte, so a zero value keeps one byte and pads to 32 zeros.
        while (off < v.size - 1 && v[off].toInt() == 0) off++
        val t = if (off == 0) v else v.copyOfRange(off, v.size)
        return when {
            // Longer values keep only the low 32 bytes.
            t.size >= 32 -> t.copyOfRange(t.size - 32, t.size)
            else -> ByteArray(32 - t.size) + t
        }
    }

    require(b() == 0x30) { "DER: expected SEQUENCE" } // tag SEQUENCE
    // The length is read only to move i forward; r then s follow.
    len()                   // contenu SEQ (long) ; on parse les integers
    val r = integer(); val s = integer()
    require(r.size == 32 && s.size == 32) { "DER->RAW: bad component sizes r=${r.size} s=${s.size}" }
    return r + s
}
