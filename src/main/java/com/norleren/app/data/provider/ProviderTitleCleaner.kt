/*
 * Cleans provider titles by removing a leading two-to-four-letter code followed by a dash, and
 * bracketed blocks made up only of listed quality, audio or subtitle tags.
 */
package com.norleren.app.data.provider

object ProviderTitleCleaner {

    private val LANGUAGE_PREFIX = Regex("^[A-Za-z]{2,4}\\s+-\\s+")
    /**
     * The tight pattern runs only when the strict one changed nothing, and allows no spaces on one
     * side of the dash, e.g. "FR- " or "FR -".
     */
    private val LANGUAGE_PREFIX_TIGHT = Regex("^[A-Za-z]{2,4}\\s*-\\s+|^[A-Za-z]{2,4}\\s+-\\s*")

    private val TECHNICAL_MENTIONS = setOf(
        "multi-sub", "multi-subs", "multi-sub-audio",
        "multi-audio", "multi",
        "vostfr", "vost", "vf", "vo", "sub", "subs", "subbed", "dubbed",
        "hd", "fhd", "uhd", "4k", "1080p", "720p",
    )

    @JvmStatic
    fun clean(rawTitle: String?): String {
        val raw = rawTitle?.trim().orEmpty()
        if (raw.isEmpty()) return ""
        // Step 1 — strip language prefix.
        var s = LANGUAGE_PREFIX.replace(raw, "")
        if (s == raw) s = LANGUAGE_PREFIX_TIGHT.replace(raw, "")

        // Step 2 — strip technical brackets. Replace every [...]/(...) block whose
        // inner is in the technical set (or all-tech tokens). Keep non-tech brackets.
        s = BRACKETED.replace(s) { match ->
            val inner = match.groupValues[1].trim().lowercase()
            if (inner in TECHNICAL_MENTIONS) "" else {
                // For example "(VF HD)" gives "vf hd", which splits into "vf" and "hd"; both are
                // listed, so the block is dropped, while "(2019)" stays.
                val allTech = inner.split('-', ' ').all { it in TECHNICAL_MENTIONS }
                if (allTech) "" else match.value
            }
        }.trim()

        // If nothing is left, as with "[HD]" alone, the trimmed raw title is returned.
        return s.ifEmpty { raw }
    }

    private val BRACKETED = Regex("\\s*[\\[(]([^\\])]*)[\\])]")
}
