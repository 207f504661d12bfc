package com.norleren.app.ktor.wikidata

import kotlinx.serialization.Serializable

/** One variable binding in a SPARQL JSON result row. */
@Serializable
internal data class WikidataSparqlBinding(
    private val type: String = "",
    val value: String = ""
)
