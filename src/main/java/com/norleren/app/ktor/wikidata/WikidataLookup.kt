package com.norleren.app.ktor.wikidata

import com.norleren.app.data.wikidata.WikidataTitle

/** Three-state result of a Wikidata lookup. */
sealed interface WikidataLookup {
    /**
     * Only Found carries a title; the other two states carry nothing.
     */
    data class Found(val title: WikidataTitle) : WikidataLookup
    data object Absent : WikidataLookup
    data object Unavailable : WikidataLookup
}
