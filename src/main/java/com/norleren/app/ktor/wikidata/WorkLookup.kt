package com.norleren.app.ktor.wikidata

/**
 * Resolves Wikidata work entities (`Q…`) to their **TMDB** identifiers.
 */
sealed interface WorkLookup {
    /** The work maps to the given TMDB numeric id. */
    data class Found(val tmdbId: String) : WorkLookup

    /** The Wikidata query succeeded but the work carries no TMDB id. */
    data object Absent : WorkLookup

    /**
     * The Wikidata query could not be answered (network / parse failure) —
     * distinct from a definitive [Absent].
     */
    data object Unavailable : WorkLookup
}
