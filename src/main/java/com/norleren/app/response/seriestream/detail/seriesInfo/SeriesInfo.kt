package com.norleren.app.response.seriestream.detail.seriesInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The `info` object of `get_series_info`. Every field defaults to null, so absent keys decode
 * without error.
 */
@Serializable
data class SeriesInfo(
    val name: String? = null,
    val cover: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val last_modified: String? = null,
    val rating: String? = null,
    @Serializable(with = BackdropPathSerializer::class)
    val backdrop_path: List<String>? = null,
    val youtube_trailer: String? = null,
    val episode_run_time: String? = null,
    val category_id: String? = null,
    @SerialName("tmdb") val tmdbKey: String? = null,
)
