/*
 * Serializable payload pairing a subKey with a deviceId and a targetDeviceId.
 */
package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

@Serializable
data class ReleaseRequest(
    val subKey: String,
    val deviceId: String,
    val targetDeviceId: String
)
