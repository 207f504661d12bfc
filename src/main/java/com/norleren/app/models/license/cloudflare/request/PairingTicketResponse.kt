/*
 * Serializable response that carries the issued pairing ticket and its expiry as a Long.
 */
package com.norleren.app.models.license.cloudflare.request

import kotlinx.serialization.Serializable

@Serializable
data class PairingTicketResponse(
    val ticket: String,
    private val expiresAt: Long,
)
