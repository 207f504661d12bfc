package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * Request carrying the device id and subscription key for a billing-portal lookup.
 */
@Serializable
data class BillingPortalRequest(
    private val deviceId: String,
    private val subKey: String,
)
