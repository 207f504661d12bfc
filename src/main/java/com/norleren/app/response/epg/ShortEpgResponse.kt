/*
 * Wraps the "epg_listings" JSON array; when the key is absent the list is null, not empty.
 */
package com.norleren.app.response.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShortEpgResponse(
    @SerialName("epg_listings") val epgListings: List<ShortEpgListing>? = null
)
