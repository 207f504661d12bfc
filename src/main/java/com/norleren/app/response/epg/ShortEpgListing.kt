package com.norleren.app.response.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One programme of `get_short_epg`: title and description are base64, times are epoch seconds as text.
 */
@Serializable
data class ShortEpgListing(
    val title: String? = null,
    val description: String? = null,
    val start: String? = null,
    val end: String? = null,
    @SerialName("start_timestamp") val startTimestamp: String? = null,
    @SerialName("stop_timestamp") val stopTimestamp: String? = null,
    @SerialName("has_archive") val hasArchive: String? = null,
)
