/*
 * Holds an optional episode tag title, left null when the field is absent during decoding.
 */
package com.norleren.app.response.seriestream.detail.episodes.infoEpisode.tag

import kotlinx.serialization.Serializable

@Serializable
data class Tags(
    val title: String? = null
)
