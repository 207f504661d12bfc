package com.norleren.app.data.detail.unified

import com.norleren.app.data.wikidata.WikidataActor
import com.norleren.app.data.wikidata.WikidataTitle

/**
 * Provider cast names with the Wikidata-matched photo and article where the
 * normalized names agree, and a Wikipedia name search otherwise. Only actors the
 * provider listed are rendered, at most 20, without case-insensitive duplicates.
 */
fun UnifiedVodDetail.castMembers(language: String): List<CastMember> =
    castMembersOf(actors, wikidata, language)

fun UnifiedSerieDetail.castMembers(language: String): List<CastMember> =
    castMembersOf(actors, wikidata, language)

private fun castMembersOf(
    names: List<String>?,
    wikidata: WikidataTitle?,
    language: String,
): List<CastMember> {
    // Only provider names are rendered; with none, Wikidata actors are not shown on their own.
    if (names.isNullOrEmpty()) return emptyList()
    val photos = LinkedHashMap<String, String>()
    val articles = LinkedHashMap<String, String>()
    wikidata?.actors?.forEach { actor ->
        val key = castKey(actor)
        // getOrPut keeps the first Wikidata entry per name. Photos and articles are keyed
        // separately, so they may come from different entries that share a name.
        actor.photoUrl?.let { photos.getOrPut(key) { it } }
        actor.wikipediaUrl?.let { articles.getOrPut(key) { it } }
    }
    // Names are trimmed before de-duplication and capped after it, so up to 20 distinct names
    // survive.
    return names
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinctBy { it.lowercase() }
        .take(20)
        .map { name ->
            val key = name.lowercase()
            CastMember(
                name = name,
                photoUrl = photos[key],
                webUrl = articles[key] ?: wikipediaSearchUrl(name, language),
            )
        }
        .toList()
}

// Same normalization as the provider names (trimmed, lowercased), so both sides line up.
private fun castKey(actor: WikidataActor): String = actor.name.trim().lowercase()

/**
 * Wikipedia name search on the wiki of the first language tag's primary
 * subtag, falling back to English.
 */
private fun wikipediaSearchUrl(
    name: String,
    language: String,
): String {
    // "pt-BR, en" gives "pt"; a blank tag or one starting with a comma gives "en".
    val code = language.substringBefore(',').trim().substringBefore('-').lowercase().ifEmpty { "en" }
    return "https://$code.wikipedia.org/w/index.php?search=${name.urlEncode()}"
}

private fun String.urlEncode(): String =
    buildString {
        encodeToByteArray().forEach { b ->
            val c = b.toInt() and 0xFF
            // Only ASCII letters and digits and -_.~ pass. Bytes of multi-byte characters are 128
            // or more, so "é" becomes %C3%A9 and a space becomes %20.
            val safe = c.toChar().isLetterOrDigit() && c < 128 || "-_.~".indexOf(c.toChar()) >= 0
            if (safe) {
                append(c.toChar())
            } else {
                append('%')
                append("0123456789ABCDEF"[c shr 4])
                append("0123456789ABCDEF"[c and 0xF])
            }
        }
    }

/**
 * The IMDb title link built from the Wikidata IMDb id, when that id is a
 * well-formed "tt" id.
 */
fun UnifiedVodDetail.imdbUrl(): String? = toImdbTitleUrl(wikidata?.imdbId)

fun UnifiedSerieDetail.imdbUrl(): String? = toImdbTitleUrl(wikidata?.imdbId)

private fun toImdbTitleUrl(id: String?): String? {
    val trimmed = id?.trim().orEmpty()
    // "tt" alone is rejected; at least one digit must follow.
    if (trimmed.length <= 2 || !trimmed.startsWith("tt") || !trimmed.drop(2).all { it.isDigit() }) {
        return null
    }
    return "https://www.imdb.com/title/$trimmed/"
}

/**
 * Greppable per-title cast-photo telemetry. The unmatched list names up to six
 * rendered actors that got no photo.
 */
fun castTelemetry(
    kind: String,
    providerNames: List<String>?,
    wikidata: WikidataTitle?,
    rendered: List<CastMember>,
): String {
    // This counts every Wikidata actor with a photo, rendered or not; matched counts only rendered
    // ones.
    val withPhoto = wikidata?.actors?.count { it.photoUrl != null } ?: 0
    val photos = rendered.count { it.photoUrl != null }
    val unmatched = rendered
        .asSequence()
        .filter { it.photoUrl == null }
        .map { it.name }
        .take(6)
        .joinToString("|")
    return "CASTPHOTO kind=$kind provider=${providerNames?.size ?: 0} " +
        "wikidata=${wikidata?.actors?.size ?: 0} photos=$withPhoto " +
        "rendered=${rendered.size} matched=$photos unmatched=$unmatched"
}
