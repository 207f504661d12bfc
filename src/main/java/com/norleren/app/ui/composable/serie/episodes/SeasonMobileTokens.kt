package com.norleren.app.ui.composable.serie.episodes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Mobile layout tokens for the season episode editorial cards. */
internal object SeasonMobileTokens {
    val cardPadding: Dp = 14.dp
    val headerGap: Dp = 12.dp
    val labelGap: Dp = 2.dp
    val metadataTopGap: Dp = 6.dp
    val metadataGapH: Dp = 10.dp
    val metadataGapV: Dp = 4.dp
    val descriptionGap: Dp = 10.dp
    val numberBoxSize: Dp = 40.dp
    val metaIconSize: Dp = 14.dp

    /** Thumbnail width per form factor. */
    val thumbnailWidthCompact: Dp = 120.dp
    /**
     * Widths grow from 120 dp compact to 150 dp landscape to 168 dp tablet.
     */
    val thumbnailWidthLandscape: Dp = 150.dp
    val thumbnailWidthTablet: Dp = 168.dp
}
