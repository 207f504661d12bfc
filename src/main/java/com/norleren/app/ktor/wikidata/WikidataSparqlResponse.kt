/*
 * Top-level SPARQL reply; a missing results field decodes as empty results.
 */
package com.norleren.app.ktor.wikidata

import kotlinx.serialization.Serializable

@Serializable
internal data class WikidataSparqlResponse(
    val results: WikidataSparqlResults = WikidataSparqlResults(),
)
