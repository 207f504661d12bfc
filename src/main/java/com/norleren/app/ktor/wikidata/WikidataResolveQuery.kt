package com.norleren.app.ktor.wikidata

import com.norleren.app.data.wikidata.TmdbKind

/**
 * Builds the cast/title→TMDB SPARQL resolver queries. Cast names and the title are inlined as
 * SPARQL string literals with backslashes and quotes escaped.
 */
internal object WikidataResolveQuery {

    /** Extra language tags the name labels are matched in. */
    private val EXTRA_LANGUAGES = listOf("en", "fr", "es", "pt", "de", "it", "ja", "ko", "zh", "ar", "tr", "hi", "ru")

    @JvmStatic
    fun sanitizeName(rawName: String): String? {
        val name = rawName.trim()
        // Blank names, names over 120 characters and names with control characters become null
        // rather than being inlined.
        if (name.isEmpty() || name.length > 120 || name.any(Char::isISOControl)) return null
        // Escape for an inline SPARQL string literal.
        return name.replace("\\", "\\\\").replace("\"", "\\\"")
    }

    /**
     * The set keeps app tags first and lists each tag once, so "fr, en" gives fr, en, then the
     * remaining extras.
     */
    private fun languagesFor(appLanguage: String): List<String> = buildSet {
        appLanguage.split(',').map(String::trim).filter(String::isNotEmpty).forEach(::add)
        addAll(EXTRA_LANGUAGES)
    }.toList()

    /**
     * Every value is paired with every tag: eight names with appLanguage "fr" give 8 × 13 = 104
     * literals.
     */
    private fun valuesBlock(values: List<String>, languages: List<String>): String =
        values.flatMap { value -> languages.map { lang -> "\"$value\"@$lang" } }.joinToString(" ")

    /** Tallies matched cast names per TMDB id, so the best-matching id comes first. */
    fun buildByCast(names: List<String>, kind: TmdbKind, appLanguage: String): String? {
        // Sanitizing before distinct merges names differing only in outer spaces; at most eight
        // names bound the VALUES block.
        val safeNames = names.asSequence().mapNotNull { sanitizeName(it) }.distinct().take(8).toList()
        if (safeNames.isEmpty()) return null
        val labels = valuesBlock(safeNames, languagesFor(appLanguage))
        return """
            SELECT ?tmdb (COUNT(DISTINCT ?person) AS ?n) WHERE {
              VALUES ?label { $labels }
              ?person rdfs:label ?label .
              ?work wdt:P161|wdt:P725 ?person ; wdt:${kind.wikidataProperty} ?tmdb .
            }
            GROUP BY ?tmdb
            ORDER BY DESC(?n)
            LIMIT 3
        """.trimIndent()
    }

    /** Resolves a title to a TMDB id. */
    fun buildByTitle(title: String, kind: TmdbKind, appLanguage: String): String? {
        val safeTitle = sanitizeName(title) ?: return null
        val labels = valuesBlock(listOf(safeTitle), languagesFor(appLanguage))
        return """
            SELECT ?tmdb (COUNT(DISTINCT ?work) AS ?n) WHERE {
              VALUES ?label { $labels }
              ?work rdfs:label ?label ; wdt:${kind.wikidataProperty} ?tmdb .
            }
            GROUP BY ?tmdb
            LIMIT 3
        """.trimIndent()
    }
}
