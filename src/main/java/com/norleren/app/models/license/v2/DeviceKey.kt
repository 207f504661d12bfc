package com.norleren.app.models.license.v2

/**
 * This device's key, used to identify the device and sign data.
 */
interface DeviceKey {
    /** The device's public key, encoded as a string. */
    suspend fun publicKey(): String

    /**
     * Signs [data] and returns the signature encoded as a string.
     */
    suspend fun sign(data: ByteArray): String
}
