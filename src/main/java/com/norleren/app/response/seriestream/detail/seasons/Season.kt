/*
 * Holds one season's data for kotlinx serialization; each property defaults to null, so absent
 * keys decode as null.
 */
package com.norleren.app.response.seriestream.detail.seasons

import kotlinx.serialization.Serializable

@Serializable
data class Season(
    val air_date: String? = null,
    private val episode_count: Int? = null,
    private val id: Int? = null,
    val name: String? = null,
    private val overview: String? = null,
    val season_number: Int? = null,
    val cover: String? = null,
    val cover_big: String? = null
)
