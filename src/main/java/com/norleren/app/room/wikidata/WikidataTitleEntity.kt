/*
 * Maps one WikidataTitle row, whose primary key is tmdbId, kind and language taken together.
 */
package com.norleren.app.room.wikidata

import androidx.room3.Entity

@Entity(tableName = "WikidataTitle", primaryKeys = ["tmdbId", "kind", "language"])
data class WikidataTitleEntity(
    val tmdbId: String,
    val kind: String,
    val language: String,
    val found: Boolean,
    val payload: String?,
    val fetchedAt: Long,
)
