/*
 * Holds the combined details of one series. Cover, title and backdrop default to empty strings,
 * and other metadata defaults to null. Episodes and seasons are each grouped by a string key that
 * maps to a list.
 */
package com.norleren.app.data.detail.unified

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.wikidata.WikidataTitle
import com.norleren.app.response.seriestream.detail.seasons.Season

/**
 * As a data class it gets equals, hashCode and copy, and because every parameter has a default it
 * can be built with no arguments.
 */
data class UnifiedSerieDetail(
    val title: String = "",
    val cover: String = "",
    val backdrop: String = "",
    val director: String? = null,
    val releaseDate: String? = null,
    val rating: Double? = null,
    val genre: String? = null,
    val actors: List<String>? = null,
    val plot: String? = null,
    val trailerKey: String? = null,
    val episodes: Map<String, List<MyEpisode>>? = null,
    val seasons: Map<String, List<Season>>? = null,
    val wikidata: WikidataTitle? = null,
)
