package com.norleren.app.utils.ui.flag

import org.jetbrains.compose.resources.DrawableResource
import java.util.Locale

/** Languages whose flag is not the one of the country sharing their code. */
private val countryOfLanguage = mapOf(
    "en" to "gb", "ar" to "sa", "ja" to "jp", "zh" to "cn", "ko" to "kr", "hi" to "in", "he" to "il",
    "el" to "gr", "sv" to "se", "da" to "dk", "cs" to "cz", "uk" to "ua", "fa" to "ir", "ur" to "pk",
    "vi" to "vn", "sl" to "si", "et" to "ee", "ca" to "es", "sq" to "al", "sr" to "rs", "ms" to "my",
)

/**
 * Flag for a locale tag ("fr-CA" gives Canada's) or a bare language code, two or three letters
 * ("fr", "eng"); null when no flag matches.
 */
fun flagResourceForLocaleOrLanguage(code: String): DrawableResource? {
    val locale = Locale.forLanguageTag(code.trim().replace('_', '-'))
    val country = locale.country.lowercase()
    if (country.isNotEmpty()) flagDrawableByCountry[country]?.let { return it }
    val language = locale.language.lowercase().takeIf { it.isNotEmpty() } ?: return null
    // A three-letter code ("eng") is looked up under its two-letter one ("en").
    val twoLetter = Locale.getISOLanguages().firstOrNull { Locale(it).isO3Language == language } ?: language
    return flagDrawableByCountry[countryOfLanguage[twoLetter] ?: twoLetter]
}
