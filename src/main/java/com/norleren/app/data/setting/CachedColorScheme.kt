/*
 * Converts a Material3 ColorScheme to and from CachedColorScheme, a flat record holding one Long
 * per color role plus the seed, dark, amoled and spec-version settings it was made with. toCached
 * stores each Color's packed 64-bit value as a signed Long. toColorScheme turns each Long back
 * into a ULong and a Color, so the bits of every role come back unchanged after the round trip.
 * Only toCached fills the settings fields. toColorScheme reads just the color roles, so matching a
 * cached entry to the current settings rests with the caller.
 */
package com.norleren.app.data.setting

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Every record built here has valid set to true. Color.value is a ULong whose bits hold both the
 * color and its color space, and toLong keeps those bits as they are. A value with the top bit set
 * becomes a negative Long rather than being clamped, which is why toColorScheme must convert back
 * with toULong and not by any numeric scaling. A role added to ColorScheme needs a matching field
 * here and a matching argument in toColorScheme, or the restored scheme will not carry the stored
 * value.
 */
fun ColorScheme.toCached(
    seedArgb: Long,
    isDark: Boolean,
    isAmoled: Boolean,
    specVersionName: String
) = CachedColorScheme(
    valid = true,
    seedArgb = seedArgb,
    isDark = isDark,
    isAmoled = isAmoled,
    specVersionName = specVersionName,
    primary = primary.value.toLong(),
    onPrimary = onPrimary.value.toLong(),
    primaryContainer = primaryContainer.value.toLong(),
    onPrimaryContainer = onPrimaryContainer.value.toLong(),
    inversePrimary = inversePrimary.value.toLong(),
    secondary = secondary.value.toLong(),
    onSecondary = onSecondary.value.toLong(),
    secondaryContainer = secondaryContainer.value.toLong(),
    onSecondaryContainer = onSecondaryContainer.value.toLong(),
    tertiary = tertiary.value.toLong(),
    onTertiary = onTertiary.value.toLong(),
    tertiaryContainer = tertiaryContainer.value.toLong(),
    onTertiaryContainer = onTertiaryContainer.value.toLong(),
    background = background.value.toLong(),
    onBackground = onBackground.value.toLong(),
    surface = surface.value.toLong(),
    onSurface = onSurface.value.toLong(),
    surfaceVariant = surfaceVariant.value.toLong(),
    onSurfaceVariant = onSurfaceVariant.value.toLong(),
    surfaceTint = surfaceTint.value.toLong(),
    inverseSurface = inverseSurface.value.toLong(),
    inverseOnSurface = inverseOnSurface.value.toLong(),
    error = error.value.toLong(),
    onError = onError.value.toLong(),
    errorContainer = errorContainer.value.toLong(),
    onErrorContainer = onErrorContainer.value.toLong(),
    outline = outline.value.toLong(),
    outlineVariant = outlineVariant.value.toLong(),
    scrim = scrim.value.toLong(),
    surfaceBright = surfaceBright.value.toLong(),
    surfaceDim = surfaceDim.value.toLong(),
    surfaceContainer = surfaceContainer.value.toLong(),
    surfaceContainerHigh = surfaceContainerHigh.value.toLong(),
    surfaceContainerHighest = surfaceContainerHighest.value.toLong(),
    surfaceContainerLow = surfaceContainerLow.value.toLong(),
    surfaceContainerLowest = surfaceContainerLowest.value.toLong(),
    primaryFixed = primaryFixed.value.toLong(),
    primaryFixedDim = primaryFixedDim.value.toLong(),
    onPrimaryFixed = onPrimaryFixed.value.toLong(),
    onPrimaryFixedVariant = onPrimaryFixedVariant.value.toLong(),
    secondaryFixed = secondaryFixed.value.toLong(),
    secondaryFixedDim = secondaryFixedDim.value.toLong(),
    onSecondaryFixed = onSecondaryFixed.value.toLong(),
    onSecondaryFixedVariant = onSecondaryFixedVariant.value.toLong(),
    tertiaryFixed = tertiaryFixed.value.toLong(),
    tertiaryFixedDim = tertiaryFixedDim.value.toLong(),
    onTertiaryFixed = onTertiaryFixed.value.toLong(),
    onTertiaryFixedVariant = onTertiaryFixedVariant.value.toLong()
)

/**
 * Each stored Long is reinterpreted as a ULong and wrapped in Color, the inverse of toCached. For
 * instance, a Long of -1 becomes ULong.MAX_VALUE, the same 64 bits that Color.value held before
 * caching. The valid, seedArgb, isDark, isAmoled and specVersionName fields are not read here, so
 * an entry whose valid is false converts just like any other.
 */
fun CachedColorScheme.toColorScheme() = ColorScheme(
    primary = Color(primary.toULong()),
    onPrimary = Color(onPrimary.toULong()),
    primaryContainer = Color(primaryContainer.toULong()),
    onPrimaryContainer = Color(onPrimaryContainer.toULong()),
    inversePrimary = Color(inversePrimary.toULong()),
    secondary = Color(secondary.toULong()),
    onSecondary = Color(onSecondary.toULong()),
    secondaryContainer = Color(secondaryContainer.toULong()),
    onSecondaryContainer = Color(onSecondaryContainer.toULong()),
    tertiary = Color(tertiary.toULong()),
    onTertiary = Color(onTertiary.toULong()),
    tertiaryContainer = Color(tertiaryContainer.toULong()),
    onTertiaryContainer = Color(onTertiaryContainer.toULong()),
    background = Color(background.toULong()),
    onBackground = Color(onBackground.toULong()),
    surface = Color(surface.toULong()),
    onSurface = Color(onSurface.toULong()),
    surfaceVariant = Color(surfaceVariant.toULong()),
    onSurfaceVariant = Color(onSurfaceVariant.toULong()),
    surfaceTint = Color(surfaceTint.toULong()),
    inverseSurface = Color(inverseSurface.toULong()),
    inverseOnSurface = Color(inverseOnSurface.toULong()),
    error = Color(error.toULong()),
    onError = Color(onError.toULong()),
    errorContainer = Color(errorContainer.toULong()),
    onErrorContainer = Color(onErrorContainer.toULong()),
    outline = Color(outline.toULong()),
    outlineVariant = Color(outlineVariant.toULong()),
    scrim = Color(scrim.toULong()),
    surfaceBright = Color(surfaceBright.toULong()),
    surfaceDim = Color(surfaceDim.toULong()),
    surfaceContainer = Color(surfaceContainer.toULong()),
    surfaceContainerHigh = Color(surfaceContainerHigh.toULong()),
    surfaceContainerHighest = Color(surfaceContainerHighest.toULong()),
    surfaceContainerLow = Color(surfaceContainerLow.toULong()),
    surfaceContainerLowest = Color(surfaceContainerLowest.toULong()),
    primaryFixed = Color(primaryFixed.toULong()),
    primaryFixedDim = Color(primaryFixedDim.toULong()),
    onPrimaryFixed = Color(onPrimaryFixed.toULong()),
    onPrimaryFixedVariant = Color(onPrimaryFixedVariant.toULong()),
    secondaryFixed = Color(secondaryFixed.toULong()),
    secondaryFixedDim = Color(secondaryFixedDim.toULong()),
    onSecondaryFixed = Color(onSecondaryFixed.toULong()),
    onSecondaryFixedVariant = Color(onSecondaryFixedVariant.toULong()),
    tertiaryFixed = Color(tertiaryFixed.toULong()),
    tertiaryFixedDim = Color(tertiaryFixedDim.toULong()),
    onTertiaryFixed = Color(onTertiaryFixed.toULong()),
    onTertiaryFixedVariant = Color(onTertiaryFixedVariant.toULong())
)
