package com.norleren.app.response.seriestream.main

import com.norleren.app.response.generic.FlexIntSerializer
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.seriestream.detail.seriesInfo.BackdropPathSerializer
import com.norleren.app.response.vodstream.main.RatingSerializer
import kotlinx.serialization.Serializable

/**
 * One entry of `get_series`. Property names are the JSON keys; a missing key decodes to its default.
 */
@Serializable
data class SerieStreamResponse(
    @Serializable(with = FlexIntSerializer::class)
    val num: Int = 0,
    val name: String = "",
    @Serializable(with = FlexIntSerializer::class)
    val series_id: Int = 0,
    val cover: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val last_modified: String? = null,
    val rating: String? = null,
    @Serializable(with = RatingSerializer::class)
    val rating_5based: Double? = null,
    @Serializable(with = BackdropPathSerializer::class)
    val backdrop_path: List<String>? = null,
    val youtube_trailer: String? = null,
    val episode_run_time: String? = null,
    val category_id: String? = null,
) : GenericDataResponse()
