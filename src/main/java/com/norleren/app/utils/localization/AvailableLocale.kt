package com.norleren.app.utils.localization

import androidx.compose.ui.unit.LayoutDirection
import kotlinx.serialization.Serializable
import java.awt.ComponentOrientation
import java.util.Locale

/**
 * Languages the user can pick for the app. [code] is a BCP 47 tag handed to LocalAppLocale and used
 * for the flag; SYSTEM follows the machine's own locale.
 */
@Serializable
enum class AvailableLocale(val code: String, val nativeName: String) {
    SYSTEM(Locale.getDefault().toLanguageTag(), Locale.getDefault().getDisplayLanguage(Locale.getDefault())),
    ENGLISH("en-GB", "English"),
    FRENCH("fr-FR", "Français"),
    GERMAN("de-DE", "Deutsch"),
    SPANISH("es-ES", "Español"),
    ITALIAN("it-IT", "Italiano"),
    PORTUGUESE("pt-PT", "Português"),
    DUTCH("nl-NL", "Nederlands"),
    ;

    /** Right to left for languages written so; SYSTEM follows [systemLanguage]. */
    fun effectiveLayoutDirection(systemLanguage: String): LayoutDirection {
        val locale = if (this == SYSTEM) Locale.forLanguageTag(systemLanguage) else Locale.forLanguageTag(code)
        return if (ComponentOrientation.getOrientation(locale).isLeftToRight) LayoutDirection.Ltr else LayoutDirection.Rtl
    }

    companion object {
        /** SYSTEM first, then the languages by their own name. */
        val sortedForUi: List<AvailableLocale> =
            listOf(SYSTEM) + entries.filter { it != SYSTEM }.sortedBy { it.nativeName }
    }
}
