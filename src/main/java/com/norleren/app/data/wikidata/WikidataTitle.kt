/*
 * Serializable title metadata in which every field defaults to null or an empty set.
 */
package com.norleren.app.data.wikidata

import kotlinx.serialization.Serializable

@Serializable data class WikidataTitle(
    val imdbId: String? = null,
    val year: Int? = null,
    val durationMin: Int? = null,
    val directors: Set<String> = emptySet(),
    val genres: Set<String> = emptySet(),
    val actors: Set<WikidataActor> = emptySet(),
) {
    /**
     * True only when all six fields are still at their defaults, e.g. a title built with no
     * arguments.
     */
    val isEmpty get() = imdbId == null && year == null && durationMin == null &&
        directors.isEmpty() && genres.isEmpty() && actors.isEmpty()
}
