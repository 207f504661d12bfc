/*
 * Serializable license verdict with a required token, optional identifiers, a device list and a
 * limit.
 */
package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * When decoding, absent optional fields take their defaults, but a missing token fails.
 */
@Serializable
data class LicenseVerdictResponse(
    val token: String,
    private val keyId: String? = null,
    private val licenseId: String? = null,
    val subKey: String? = null,
    val devices: List<LicenseDeviceDto> = emptyList(),
    val limit: Int = 5
)
