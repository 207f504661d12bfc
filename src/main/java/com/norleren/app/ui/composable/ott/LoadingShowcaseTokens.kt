/*
 * Fixed dimensions for a loading screen: paddings and spacing, poster size limits, progress bar
 * and glow sizes, border and elevation, and translation distances, mostly in compact and default
 * pairs.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.ui.unit.dp

internal object LoadingShowcaseTokens {
    val ScreenPadding = 24.dp
    val CompactScreenPadding = 16.dp
    val CoverToTitleSpacing = 24.dp
    val CompactCoverToTitleSpacing = 12.dp
    val StatusSpacing = 12.dp
    val CompactStatusSpacing = 8.dp

    val PosterMaxHeight = 300.dp
    val PosterCompactMaxHeight = 240.dp
    /**
     * These two poster fractions are unitless Float values, unlike every other token here, which
     * is in dp.
     */
    val PosterCompactFraction = 0.3f
    val PosterDefaultFraction = 0.4f

    val ContentMaxWidth = 720.dp
    val ProgressMaxWidth = 360.dp
    val ProgressMinWidth = 120.dp
    val ProgressHeight = 4.dp
    val GlowHeight = 40.dp
    val GlowOffset = 18.dp

    val PosterBorderWidth = 1.dp
    val PosterTonalElevation = 6.dp
    val PosterShadowElevation = 10.dp

    val EntryTranslation = 24.dp
    val FloatTranslation = 6.dp
    val TitleTranslation = 12.dp
}
