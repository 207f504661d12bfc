/*
 * Serializable actor record; only the name is required, both URLs default to null.
 */
package com.norleren.app.data.wikidata

import kotlinx.serialization.Serializable

@Serializable data class WikidataActor(
    val name: String,
    val photoUrl: String? = null,
    val wikipediaUrl: String? = null,
)
