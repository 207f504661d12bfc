package com.norleren.app.ktor.wikidata

import com.norleren.app.data.wikidata.TmdbKind

/**
 * Wikidata entity resolution for a TMDB id.
 */
interface WikidataApi {
    /** Resolves the Wikidata entity behind a TMDB id. */
    suspend fun lookupTitle(
        tmdbId: String,
        kind: TmdbKind,
        language: String
    ): WikidataLookup

    /** Resolves a work from its cast names and title. */
    suspend fun resolveWork(
        castNames: List<String>,
        title: String?,
        kind: TmdbKind,
        language: String
    ): WorkLookup
}
