package com.norleren.app.models.player.listener

import java.util.Locale

fun getLanguageCode(languageName: String?): String? {
    if (languageName == null) {
        return null
    }

    // First, try to get a language code from the known language names
    val code = languageNameToCode(languageName)
    if (code != null) {
        return code
    }

    // If we don't have a known code, try to find it using Locale
    val normalizedInput = languageName.trim().lowercase()
    for (locale in Locale.getAvailableLocales()) {
        val languageDisplayName = locale.getDisplayLanguage(Locale.ENGLISH).lowercase()
        // Also matches names in the JVM default locale's language.
        val languageDisplayNameLocalized = locale.displayLanguage.lowercase()

        if (languageDisplayName == normalizedInput || languageDisplayNameLocalized == normalizedInput) {
            return locale.language
        }
    }

    // If all else fails, return the original input
    return languageName
}
