/*
 * Serializable body carrying a pairing code plus the claiming device's id, name and platform.
 */
package com.norleren.app.models.license.cloudflare.request

import kotlinx.serialization.Serializable

@Serializable
data class PairingClaimRequest(
    val code: String,
    val deviceId: String,
    val deviceName: String,
    val devicePlatform: String,
)
