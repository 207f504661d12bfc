package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/** Request body for creating a purchase session. */
@Serializable
data class PurchaseSessionRequest(
    private val deviceId: String,
    private val plan: String,
    private val langCode: String? = null,
    private val subKey: String? = null,
)
