/*
 * Holds the combined details of a single video item, and every field is nullable and defaults to
 * null.
 */
package com.norleren.app.data.detail.unified

import com.norleren.app.data.wikidata.WikidataTitle

/**
 * tmdbId and id are private, so callers cannot read them, but they still take part in equals,
 * hashCode, toString and copy.
 */
data class UnifiedVodDetail(
    val title: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val releaseYear: Int? = null,
    val director: String? = null,
    val actors: List<String>? = null,
    val country: String? = null,
    val duration: String? = null,
    val rating: Double? = null,
    val coverImageUrl: String? = null,
    val calculatedBackdropUrl: String? = null,
    private val tmdbId: String? = null,
    val trailer: String? = null,
    private val id: Int? = null,
    val wikidata: WikidataTitle? = null,
)
