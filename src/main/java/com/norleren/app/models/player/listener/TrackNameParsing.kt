/*
 * Parses subtitle track descriptions into a language name and a role, and maps English language
 * names to two-letter codes.
 */
package com.norleren.app.models.player.listener

/**
 * Keys are lowercase and matched whole, so "greek, modern" needs its own entry.
 */
private val LANGUAGE_NAME_TO_CODE = mapOf(
    "english" to "en",
    "arabic" to "ar",
    "french" to "fr",
    "spanish" to "es",
    "italian" to "it",
    "german" to "de",
    "dutch" to "nl",
    "polish" to "pl",
    "portuguese" to "pt",
    "turkish" to "tr",
    "romanian" to "ro",
    "bulgarian" to "bg",
    "czech" to "cs",
    "danish" to "da",
    "greek, modern" to "el",
    "greek" to "el",
    "finnish" to "fi",
    "croatian" to "hr",
    "norwegian" to "no",
    "swedish" to "sv",
    "persian" to "fa",
    "russian" to "ru",
    "ukrainian" to "uk",
    "hindi" to "hi",
    "chinese" to "zh",
    "japanese" to "ja",
    "korean" to "ko",
    "thai" to "th",
    "tagalog" to "tl",
    "vietnamese" to "vi",
)

fun extractLanguage(description: String?): String? {
    return description?.let {
        // Text after "[" up to the first "(" or "]"
        val languageRegex = Regex("\\[([^\\(\\]]+)")
        // "Forced - [English (SDH)]" captures "English ", which is trimmed to "English"; a
        // description without "[" gives null.
        languageRegex.find(it)?.groupValues?.get(1)?.trim()
    }
}

fun extractRole(description: String?): String? {
    if (description.isNullOrBlank()) {
        return null
    }
    // "Forced - [English]" gives "Forced", but "Track 1 - [English]" gives null because "Track 1"
    // contains a digit.
    val rolePart = description.split("-").first().trim()
    return if (rolePart.any { it.isDigit() }) {
        null
    } else {
        rolePart
    }
}

fun languageNameToCode(name: String?): String? {
    // Case and surrounding spaces are ignored; null or unlisted names give null.
    return LANGUAGE_NAME_TO_CODE[name?.trim()?.lowercase()]
}
