package com.norleren.app.data.wikidata

/** The kind of TMDB title, with the Wikidata property that holds its TMDB id. */
enum class TmdbKind(val wikidataProperty: String) {
    MOVIE("P4947"),
    SERIES("P4983"),
}
