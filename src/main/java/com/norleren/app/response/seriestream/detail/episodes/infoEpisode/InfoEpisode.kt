/*
 * Holds episode info decoded from JSON; every property is nullable and defaults to null, so absent
 * keys decode without error.
 */
package com.norleren.app.response.seriestream.detail.episodes.infoEpisode

import kotlinx.serialization.Serializable

@Serializable
data class InfoEpisode(
    val movie_image: String? = null,
    val plot: String? = null,
    val releasedate: String? = null,
    val rating: String? = null,
    val name: String? = null,
    val duration_secs: Int? = null,
    val duration: String? = null
)
