package com.norleren.app.models.pin

import com.norleren.app.utils.crypto.hmacSha256Hex

/**
 * Pure PIN -> hash transform: the HMAC-SHA256 hex digest of the PIN,
 * keyed by a fixed app salt.
 */
object PinCodec {
    /**
     * Changing this salt changes every hash, so stored PIN hashes would stop matching.
     */
    private const val APP_SALT = "norleren-pin-v1"

    @JvmStatic
    fun hashPin(pin: String): String = hmacSha256Hex(APP_SALT, pin)
}
