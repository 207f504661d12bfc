/*
 * Serializable request body that sends a pairing code together with the device's id, name and
 * platform.
 */
package com.norleren.app.models.license.cloudflare.request

import kotlinx.serialization.Serializable

@Serializable
data class PairingTicketRequest(
    private val code: String,
    private val deviceId: String,
    private val deviceName: String,
    private val devicePlatform: String,
)
