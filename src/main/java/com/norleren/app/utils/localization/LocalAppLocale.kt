/*
 * Supplies the chosen locale tag to Compose via a static composition local; provides also sets the
 * JVM default Locale so non-Compose code follows it.
 */
package com.norleren.app.utils.localization

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf
import java.util.Locale

object LocalAppLocale {


    private val LocalAppLocale = staticCompositionLocalOf { Locale.getDefault().toString() }
    private var defaultLocale: Locale? = null

    val current: String
        @Composable get() = LocalAppLocale.current

    @Composable
    infix fun provides(value: String?): ProvidedValue<*> {
        // Captured once before any override, so a null value later restores the original default.
        if (defaultLocale == null)
            defaultLocale = Locale.getDefault()
        val locale = if (value == null) defaultLocale!! else Locale.forLanguageTag(value)
        Locale.setDefault(locale)
        return LocalAppLocale.provides(locale.toString())
    }
}
