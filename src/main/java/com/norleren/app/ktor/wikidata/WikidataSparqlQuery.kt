package com.norleren.app.ktor.wikidata

import com.norleren.app.data.wikidata.TmdbKind

/**
 * Builds the per-title Wikidata SPARQL query and sanitizes the TMDB id and language values that
 * get inlined into it.
 */
internal object WikidataSparqlQuery {

    @JvmStatic
    fun sanitizeTmdbId(rawTmdbId: String): String? {
        val value = rawTmdbId.trim()
        // Only 1 to 12 ASCII digits after trimming pass; anything else yields null.
        return value.takeIf { TMDB_ID_PATTERN.matches(it) }
    }

    /**
     * Bounds a comma-separated language value to safe tags (language + optional region),
     * ensuring English is present. Tags that fail the pattern are dropped rather than inlined.
     */
    @JvmStatic
    fun sanitizeLanguage(rawLanguage: String?): String {
        // Insertion order is kept and exact duplicates dropped, but "en" and "EN" both survive.
        val tags = LinkedHashSet<String>()
        (rawLanguage.orEmpty())
            .split(',')
            .map { it.trim() }
            .filter { LANGUAGE_TAG_PATTERN.matches(it) }
            .forEach { tags.add(it) }
        // The English check ignores case, so "EN" suffices; otherwise "en" goes last, e.g. "fr-FR,
        // x_1" becomes "fr-FR,en".
        if (tags.none { it.equals("en", ignoreCase = true) }) tags.add("en")
        return tags.joinToString(",")
    }

    /**
     * Selects, for the work with the given TMDB id, its IMDb id (P345), release year (P577),
     * duration (P2047) with unit, genre (P136), director (P57), and each P161/P725 cast member
     * with portrait (P18) and Wikipedia article on the sites of the requested languages.
     * Labels go through `SERVICE wikibase:label` with the request's [language].
     */
    fun build(tmdbId: String, kind: TmdbKind, language: String): String {
        // tmdbId and language are inlined unescaped, so they are expected to come from
        // sanitizeTmdbId and sanitizeLanguage.
        val tmdbProperty = kind.wikidataProperty
        // Wikipedia site IRIs take the bare lowercase language, so drop any region ("fr-FR" → "fr").
        val baseLanguages = language.split(',')
            .map { it.trim().substringBefore('-').lowercase() }
            .filter { it.isNotEmpty() }
        // Duplicates are removed after stripping regions, so "fr-FR,fr-CA,en" yields one fr site
        // and one en site.
        val wikiLanguages = baseLanguages.distinct().joinToString(" ") { "<https://$it.wikipedia.org/>" }
        return """
        SELECT ?imdb ?year ?duration ?durationUnit ?genreLabel ?directorLabel ?actorLabel ?photo ?article WHERE {
          ?work wdt:$tmdbProperty "$tmdbId" .
          OPTIONAL { ?work wdt:P345 ?imdb }
          OPTIONAL { ?work wdt:P577 ?released . BIND(YEAR(?released) AS ?year) }
          OPTIONAL {
            ?work p:P2047/psv:P2047 ?durationValue .
            ?durationValue wikibase:quantityAmount ?duration ; wikibase:quantityUnit ?durationUnit .
          }
          OPTIONAL { ?work wdt:P136 ?genre }
          OPTIONAL { ?work wdt:P57 ?director }
          OPTIONAL {
            ?work wdt:P161|wdt:P725 ?actor .
            OPTIONAL { ?actor wdt:P18 ?photo }
            OPTIONAL { ?article schema:about ?actor ; schema:isPartOf ?site . VALUES ?site { $wikiLanguages } }
          }
          SERVICE wikibase:label { bd:serviceParam wikibase:language "$language" }
        }
    """.trimIndent()
    }

    private val TMDB_ID_PATTERN = Regex("^[0-9]{1,12}$")
    private val LANGUAGE_TAG_PATTERN = Regex("^[a-zA-Z]{2,3}(-[a-zA-Z0-9]{2,8})?$")
}
