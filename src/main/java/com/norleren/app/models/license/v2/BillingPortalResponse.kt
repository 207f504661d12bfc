/*
 * Holds a single url string that can be serialized and deserialized.
 */
package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

@Serializable
data class BillingPortalResponse(
    val url: String,
)
