package com.norleren.app.room.wikidata

import androidx.room3.Entity

/**
 * Cached outcome of resolving a cast fingerprint to a TMDB work for a given [kind] and [language].
 *
 * [resolved] tells whether a lookup was completed; [tmdbId] is `null` when no work was found.
 * [fetchedAt] is the time the row was written.
 */
@Entity(tableName = "WikidataWorkResolution", primaryKeys = ["castFingerprint", "kind", "language"])
data class WikidataWorkResolutionEntity(
  val castFingerprint: String,
  val kind: String,
  val language: String,
  val resolved: Boolean,
  val tmdbId: String?,
  val fetchedAt: Long,
)
