package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/** Response body for a created purchase session. */
@Serializable
data class PurchaseSessionResponse(
    /** Handle used to poll the session. */
    val purchaseSessionId: String,
    val url: String,
    private val expiresAt: Long,
)
