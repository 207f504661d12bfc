/*
 * Holds the colours and logo shadow elevation for drawing the guide's background, channel column,
 * hour header and dividers.
 */
package com.norleren.app.models.programme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class EpgColors(
    val guideBackground: Color,
    val channelBackground: Color,
    val logoShadowElevation: Dp,
    val hourBackground: Color,
    val hourTextColor: Color,
    val dividerColor: Color,
)
