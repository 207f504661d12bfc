package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * A device entry in the `license.v2` screen data.
 *
 * `name` and `platform` may be absent on the wire and default to null.
 */

/* ------------------------------------------------------------------ */
/*  License.v2 zone — data models                                        */
/* ------------------------------------------------------------------ */

@Serializable
data class LicenseDeviceDto(
    val deviceId: String,
    val name: String? = null,
    val platform: String? = null,
    val since: Long,
    val lastSeen: Long,
)
