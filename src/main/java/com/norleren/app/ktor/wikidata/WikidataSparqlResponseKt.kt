@file:JvmName("WikidataSparqlResponseKt")

package com.norleren.app.ktor.wikidata

import com.norleren.app.data.wikidata.WikidataActor
import com.norleren.app.data.wikidata.WikidataTitle
import com.norleren.app.data.wikidata.WorkCandidate
import kotlin.math.roundToInt

/**
 * Anchored at both ends, so only a label that is wholly an id is dropped.
 */
private val UNRESOLVED_LABEL_PATTERN = Regex("^Q[0-9]+$")

/** The trimmed `value` of one SPARQL binding cell, or null when absent or blank. */
private fun Map<String, WikidataSparqlBinding>.text(key: String): String? {
    val raw = this[key]?.value?.trim() ?: return null
    return raw.ifEmpty { null }
}

/**
 * A label cell, or null when it is only an unresolved "Q…" entity id.
 */
private fun Map<String, WikidataSparqlBinding>.label(key: String): String? =
    text(key)?.takeUnless { it.matches(UNRESOLVED_LABEL_PATTERN) }

/**
 * Reduces one work's bindings to [WikidataTitle]; null when the list is empty.
 *
 * Conflicting scalars resolve to the lowest: IMDb ids ascending, years ascending, durations ascending.
 */
internal fun List<Map<String, WikidataSparqlBinding>>.toWikidataTitle(): WikidataTitle? {
    if (isEmpty()) return null

    // Distinct actors keyed by label, in row order; the first non-null photo and article per actor are kept.
    val photoByActor = LinkedHashMap<String, String?>()
    val articleByActor = LinkedHashMap<String, String?>()
    for (binding in this) {
        val label = binding.label("actorLabel") ?: continue
        // Only http(s) photo URLs are kept, forced to https and sized to 200px width.
        val photoUrl = binding.text("photo")?.trim().orEmpty()
        val securePhotoUrl = when {
            photoUrl.startsWith("https://") -> photoUrl
            photoUrl.startsWith("http://") -> "https://" + photoUrl.removePrefix("http://")
            else -> null
        }
        val photo = securePhotoUrl?.let { url ->
            if ('?' in url) "$url&width=200" else "$url?width=200"
        }
        // getOrPut treats a stored null as absent, so a later row's non-null value replaces it.
        photoByActor.getOrPut(label) { photo }
        articleByActor.getOrPut(label) { binding.text("article") }
    }

    return WikidataTitle(
        imdbId = mapNotNull { it.text("imdb") }.minOrNull(),
        year = mapNotNull { it.text("year")?.toIntOrNull() }.minOrNull(),
        durationMin = mapNotNull { binding ->
            val amount = binding.text("duration")?.toDoubleOrNull()?.takeIf { it > 0.0 }
                ?: return@mapNotNull null
            val unitId = binding.text("durationUnit")
            // Only the part after the last slash is compared, so full entity URIs match. A missing
            // unit keeps the amount unchanged; 5400 under the divide-by-60 unit gives 90.
            when (unitId?.substringAfterLast('/')) {
                null -> amount
                "Q7727" -> amount
                "Q11574" -> amount / 60.0
                "Q25235" -> amount * 60.0
                else -> return@mapNotNull null // a unit that isn't converted
            }.roundToInt().takeIf { it > 0 }
        }.minOrNull(),
        directors = mapNotNullTo(LinkedHashSet()) { it.label("directorLabel") },
        genres = mapNotNullTo(LinkedHashSet()) { it.label("genreLabel") },
        actors = photoByActor.mapTo(LinkedHashSet<WikidataActor>()) { (label, photo) ->
            WikidataActor(label, photo, articleByActor[label])
        },
    )
}

/** Search hits that carry a TMDB id, with their sitelink count (0 when missing). */
internal fun List<Map<String, WikidataSparqlBinding>>.toWorkCandidates(): List<WorkCandidate> =
    mapNotNull { binding ->
        val tmdbId = binding.text("tmdb") ?: return@mapNotNull null
        WorkCandidate(tmdbId = tmdbId, sharedCast = binding.text("n")?.toIntOrNull() ?: 0)
    }
