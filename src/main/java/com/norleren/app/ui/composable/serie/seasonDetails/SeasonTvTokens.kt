/*
 * Fixed spacing and size values for the TV season screen, grouped by screen area, with one derived
 * position for the episode connector line.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.ui.unit.dp

internal object SeasonTvTokens {
    val screenPaddingHorizontal = 48.dp
    val screenPaddingBottom = 40.dp
    val topBarClearance = 56.dp
    val paneGap = 44.dp

    val headerGap = 4.dp
    val headerBottomGap = 20.dp
    val sectionGap = 14.dp

    val chipGap = 10.dp
    val actionGap = 16.dp
    val actionHeight = 56.dp

    val descriptionMaxWidth = 660.dp

    val itemSpacing = 8.dp
    val itemPadding = 12.dp
    val numberColumnWidth = 28.dp
    val railGutter = 20.dp
    val connectorWidth = 1.dp
    val thumbnailWidth = 132.dp
    val thumbnailGap = 14.dp

    val playGlyphSize = 24.dp
    val chipIconSize = 15.dp
    val chipHorizontalPadding = 12.dp
    val chipVerticalPadding = 6.dp
    val fallbackIconSize = 26.dp

    val edgeFadeHeight = 40.dp

    val screenPaddingStart = 28.dp
    val chevronBandHeight = 38.dp
    val chevronSize = 22.dp

    /**
     * Horizontal center of the connector inside the rail gutter, measured from the item's start:
     * 12 + 28 + 20 / 2 = 50.dp.
     */
    val connectorCenterX = itemPadding + numberColumnWidth + railGutter / 2
}
