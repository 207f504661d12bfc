/*
 * Holds three fixed season thumbnail widths for the mobile series layout: 96, 124 and 132 dp.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object SerieMobileTokens {

    val seasonThumbWidthCompact: Dp = 96.dp

    val seasonThumbWidthLandscape: Dp = 124.dp

    val seasonThumbWidthTablet: Dp = 132.dp
}
