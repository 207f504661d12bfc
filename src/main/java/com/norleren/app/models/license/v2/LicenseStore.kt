package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * Persisted license state of this device.
 */
@Serializable
data class LicenseStore private constructor(
    val deviceId: String,
    /** Thumbprint of the device key. */
    val deviceKeyThumbprint: String? = null,
    val subKey: String? = null,
    val licenseId: String? = null,
    /** Most recently stored license token (JWS). */
    val jws: String? = null,
    /** Time of the last successful sync. */
    val lastSyncAt: Long? = null,
    /** Device list cached from the last sync. */
    val devices: List<LicenseDeviceDto> = emptyList(),
    /** Seat limit of the license. */
    val seatLimit: Int = 5,
    /** Highest epoch second seen so far; see [effectiveNow]. */
    val maxSeenAtSec: Long = 0,
    /** Purchase session ids that still have to be claimed. */
    val pendingPurchaseSessionIds: List<String> = emptyList(),
) {
    companion object {
        /**
         * Starting state, with every field except deviceId at its default: no license or token,
         * seat limit 5, and maxSeenAtSec 0, so effectiveNow(w) returns w for any w ≥ 0.
         */
        val EMPTY = LicenseStore(deviceId = "")
    }
}
