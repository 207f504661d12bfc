/*
 * Groups a light or dark theme's bar, surface, card and player colors with a background gradient
 * brush.
 */
package com.norleren.app.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Stable
data class NorlerenTheme(
    val isLight: Boolean,
    val colorBar: Color,
    val colorTextBar: Color,
    val colorSurface: Color,
    val cardColor: Color,
    val colorsForPlayer: ColorsForPlayer,
    private val outLineColor: Color,
    val bgGradient: Brush,
)
