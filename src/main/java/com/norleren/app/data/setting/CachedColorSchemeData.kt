/*
 * Holds a serialized snapshot of a generated colour scheme together with the four inputs it was
 * generated from. Every field defaults to false, zero or an empty string, so an entry that was
 * never written has valid false and [matches] rejects it whatever the inputs. A stored entry is
 * usable only once valid is true and the key fields hold the inputs of the scheme it stores.
 */
package com.norleren.app.data.setting

import kotlinx.serialization.Serializable

/**
 * The last computed colour scheme, kept in the data store so the next start can skip generating it.
 * It is used only while [matches] the current seed, dark and AMOLED flags and spec version; each
 * role holds Color.value as a Long (see toCached / toColorScheme).
 */
@Serializable
data class CachedColorScheme(
    val valid: Boolean = false,
    val seedArgb: Long = 0L,
    val isDark: Boolean = false,
    val isAmoled: Boolean = false,
    val specVersionName: String = "",
    val primary: Long = 0L,
    val onPrimary: Long = 0L,
    val primaryContainer: Long = 0L,
    val onPrimaryContainer: Long = 0L,
    val inversePrimary: Long = 0L,
    val secondary: Long = 0L,
    val onSecondary: Long = 0L,
    val secondaryContainer: Long = 0L,
    val onSecondaryContainer: Long = 0L,
    val tertiary: Long = 0L,
    val onTertiary: Long = 0L,
    val tertiaryContainer: Long = 0L,
    val onTertiaryContainer: Long = 0L,
    val background: Long = 0L,
    val onBackground: Long = 0L,
    val surface: Long = 0L,
    val onSurface: Long = 0L,
    val surfaceVariant: Long = 0L,
    val onSurfaceVariant: Long = 0L,
    val surfaceTint: Long = 0L,
    val inverseSurface: Long = 0L,
    val inverseOnSurface: Long = 0L,
    val error: Long = 0L,
    val onError: Long = 0L,
    val errorContainer: Long = 0L,
    val onErrorContainer: Long = 0L,
    val outline: Long = 0L,
    val outlineVariant: Long = 0L,
    val scrim: Long = 0L,
    val surfaceBright: Long = 0L,
    val surfaceDim: Long = 0L,
    val surfaceContainer: Long = 0L,
    val surfaceContainerHigh: Long = 0L,
    val surfaceContainerHighest: Long = 0L,
    val surfaceContainerLow: Long = 0L,
    val surfaceContainerLowest: Long = 0L,
    val primaryFixed: Long = 0L,
    val primaryFixedDim: Long = 0L,
    val onPrimaryFixed: Long = 0L,
    val onPrimaryFixedVariant: Long = 0L,
    val secondaryFixed: Long = 0L,
    val secondaryFixedDim: Long = 0L,
    val onSecondaryFixed: Long = 0L,
    val onSecondaryFixedVariant: Long = 0L,
    val tertiaryFixed: Long = 0L,
    val tertiaryFixedDim: Long = 0L,
    val onTertiaryFixed: Long = 0L,
    val onTertiaryFixedVariant: Long = 0L,
) {
    // True only when valid is set and all four key fields equal the arguments. Any difference is a
    // miss, e.g. the same seed with isDark switched from true to false, and the scheme has to be
    // generated again. The spec is compared as a name string, so a renamed spec never matches an
    // old entry.
    fun matches(seedArgb: Long, isDark: Boolean, isAmoled: Boolean, specName: String): Boolean =
        valid && this.seedArgb == seedArgb && this.isDark == isDark && this.isAmoled == isAmoled &&
            specVersionName == specName
}
