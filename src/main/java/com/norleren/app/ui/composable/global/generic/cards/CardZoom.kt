package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.material3.Typography
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/**
 * Fattore di zoom corrente delle card (predefinito 1).
 */
val LocalCardZoom = staticCompositionLocalOf { 1f }

/**
 * Fattore di zoom delle categorie (predefinito 1).
 */
val LocalCategoryZoom = staticCompositionLocalOf { 1f }

/**
 * Livelli di zoom delle card, da 0.5 a 1.6 a passi di 0.1.
 */
val CARD_ZOOM_LEVELS = listOf(
    0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f
)

/** Livello di zoom più basso di [CARD_ZOOM_LEVELS]. */
val CARD_ZOOM_MIN = CARD_ZOOM_LEVELS.first()

/**
 * Fattore tipografico delle card: lo zoom limitato all'intervallo [0.7, 1.35].
 */
fun cardFontFactor(cardZoom: Float): Float = cardZoom.coerceIn(0.7f, 1.35f)

/**
 * Tipografia con titleSmall, titleMedium, bodySmall e le label scalate di [factor];
 * con fattore 1 resta invariata.
 */
fun Typography.scaledForCard(factor: Float): Typography {
    // Factor 1 returns this same instance with no copy, so the default zoom allocates nothing new.
    if (factor == 1f) return this
    val titleSmall = titleSmall.scaled(factor)
    val titleMedium = titleMedium.scaled(factor)
    val bodySmall = bodySmall.scaled(factor)
    val labelSmall = labelSmall.scaled(factor)
    val labelMedium = labelMedium.scaled(factor)
    // Only these six styles change; display, headline, titleLarge, bodyMedium and bodyLarge keep
    // their sizes. At factor 0.7, for example from a zoom of 0.5 limited by cardFontFactor, a 14sp
    // size becomes 9.8sp, and unspecified sizes stay unspecified.
    return copy(
        titleSmall = titleSmall,
        titleMedium = titleMedium,
        bodySmall = bodySmall,
        labelLarge = labelLarge.scaled(factor),
        labelMedium = labelMedium,
        labelSmall = labelSmall,
    )
}

// Scala dimensione e interlinea solo se specificate.
private fun TextStyle.scaled(factor: Float): TextStyle = copy(
    fontSize = if (fontSize.isUnspecified) fontSize else fontSize * factor,
    lineHeight = if (lineHeight.isUnspecified) lineHeight else lineHeight * factor,
)
