package com.norleren.app.ui.composable.serie

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout tokens for Series TV detail screen.
 */
internal object SerieDetailTvTokens {

    val horizontalPadding: Dp = 72.dp

    /**
     * This matches the regular value. Compact mode only halves the vertical padding, from 48 to
     * 24.
     */
    val horizontalPaddingCompact: Dp = 72.dp

    val verticalPadding: Dp = 48.dp

    val verticalPaddingCompact: Dp = 24.dp

    val sectionGap: Dp = 16.dp

    val heroGap: Dp = 24.dp

    val posterWidth: Dp = 128.dp

    val posterWidthCompact: Dp = 88.dp

    val seasonCardWidth: Dp = 224.dp

    val seasonCardHeight: Dp = 132.dp

    /**
     * Compact cards keep the 224 width and only lose height, going from 132 to 108.
     */
    val seasonCardHeightCompact: Dp = 108.dp

    val seasonSpacing: Dp = 16.dp

    val contentGap: Dp = 8.dp

    val actionGap: Dp = 12.dp

    val ratingIconSize: Dp = 18.dp

    /** Focus halo kept inside carousel row padding */
    val carouselFocusPadding: Dp = 4.dp

    /** Padding inside season card (content column) */
    val seasonContentPadding: Dp = 16.dp

    /** Vertical padding inside season info column */
    val seasonContentVerticalPadding: Dp = 8.dp

    /** Width of the season artwork */
    val seasonArtworkWidth: Dp = 76.dp

    /** Fallback icon size for season artwork placeholder */
    val seasonFallbackIconSize: Dp = 32.dp

    /** Largura das bordas do carrossel (TV). */
    val carouselEdgeWidth: Dp = 64.dp

    /**
     * Recuo lateral dos indicadores ‹ › em relação ao padding horizontal da TV.
     */
    val carouselChevronOutsideOffset: Dp = 40.dp

    /** Tamanho do ícone chevron. */
    val carouselChevronIconSize: Dp = 24.dp
}
