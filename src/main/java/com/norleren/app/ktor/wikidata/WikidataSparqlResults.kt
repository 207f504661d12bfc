/*
 * Holds SPARQL rows mapping variable names to cells; missing bindings decode as an empty list.
 */
package com.norleren.app.ktor.wikidata

import kotlinx.serialization.Serializable

@Serializable
internal data class WikidataSparqlResults(
    val bindings: List<Map<String, WikidataSparqlBinding>> = emptyList(),
)
