/*
 * Holds decoded item details as a kotlinx.serialization model whose property names serve directly
 * as JSON keys; every property has a default, so any absent key decodes to null or an empty list.
 */
package com.norleren.app.response.vodstream.detail.info

import kotlinx.serialization.Serializable

/**
 * Private properties are still decoded from JSON but cannot be read outside this class, and
 * backdrop_path is decoded through BackdropPathTransformer instead of the default list serializer.
 */
@Serializable
data class Info(
    val name: String? = null,
    val o_name: String? = null,
    val cover_big: String? = null,
    val movie_image: String? = null,
    val releasedate: String? = null,
    val youtube_trailer: String? = null,
    val director: String? = null,
    val actors: String? = null,
    private val cast: String? = null,
    val description: String? = null,
    val plot: String? = null,
    private val age: String? = null,
    private val rating_mpaa: String? = null,
    val rating_kinopoisk: Double? = null,
    private val rating_count_kinopoisk: String? = null,
    val country: String? = null,
    val genre: String? = null,
    @Serializable(with = BackdropPathTransformer::class)
    val backdrop_path: List<String> = emptyList(),
    val tmdb_id: String? = null,
    val duration_secs: String? = null,
    val duration: String? = null,
    private val backdrop: String? = null,
    val rating: String? = null
)
