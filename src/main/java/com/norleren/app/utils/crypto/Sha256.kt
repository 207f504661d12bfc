package com.norleren.app.utils.crypto

/** SHA-256 del texto en UTF-8, devuelto en hexadecimal minúscula. */
fun String.sha256Hex(): String = sha256(encodeToByteArray()).toHex()

/** Bytes a cadena hexadecimal minúscula. */
fun ByteArray.toHex(): String = joinToString("") {
    ((it.toInt() and 0xff) + 0x100).toString(16).substring(1)
}

/**
 * HMAC-SHA256(clave = [secret] UTF-8, mensaje = [message] UTF-8) en hexadecimal
 * minúscula. Usa la primitiva [sha256] expect/actual y compone KI/KO:
 * `H( K XOR opad || H(K XOR ipad || m) )` con bloque de 64 bytes.
 */
fun hmacSha256Hex(secret: String, message: String): String {
    val blockSize = 64
    var k = secret.encodeToByteArray()
    // Keys longer than 64 bytes are replaced by their 32-byte SHA-256 digest before padding.
    if (k.size > blockSize) k = sha256(k)
    // copyInto returns the 64-byte destination, so a 5-byte key becomes those 5 bytes plus 59
    // zeros.
    if (k.size < blockSize) k = k.copyInto(ByteArray(blockSize))
    val opad = ByteArray(blockSize) { 0x5c }
    val ipad = ByteArray(blockSize) { 0x36 }
    for (i in 0 until blockSize) {
        opad[i] = (opad[i].toInt() xor k[i].toInt()).toByte()
        ipad[i] = (ipad[i].toInt() xor k[i].toInt()).toByte()
    }
    val inner = sha256(ipad + message.encodeToByteArray())
    return sha256(opad + inner).toHex()
}
