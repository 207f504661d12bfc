package com.norleren.app.ui.composable.vod

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing and size tokens used by the VOD detail content on TV.
 */
internal object VodDetailTvTokens {

    val horizontalPadding: Dp = 72.dp

    /**
     * Compact horizontal padding equals the regular value; only vertical padding and poster width
     * shrink.
     */
    val horizontalPaddingCompact: Dp = 72.dp

    val verticalPadding: Dp = 48.dp

    val verticalPaddingCompact: Dp = 32.dp

    val heroGap: Dp = 24.dp

    val contentGap: Dp = 8.dp

    val actionGap: Dp = 12.dp

    val posterWidth: Dp = 128.dp

    val posterWidthCompact: Dp = 112.dp

    val ratingIconSize: Dp = 18.dp
}
