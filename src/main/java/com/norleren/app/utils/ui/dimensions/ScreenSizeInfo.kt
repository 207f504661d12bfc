/*
 * Shrinks a ScreenSizeInfo to the pixel area left after removing the status bar and navigation bar
 * insets. It then recomputes the dp sizes and the orientation flag from the reduced pixel sizes.
 */
package com.norleren.app.utils.ui.dimensions

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection

/**
 * Retourne une ScreenSizeInfo "corrigée" prenant en compte
 * la barre de statut résolue et les barres de navigation système (bas/côtés).
 */
@Composable
fun ScreenSizeInfo.screenContentSize(): ScreenSizeInfo {
    val density = LocalDensity.current

    val statusTopPx = WindowInsets.statusBars.getTop(density)
    val navBottomPx = WindowInsets.navigationBars.getBottom(density)
    // The sides are read with Ltr, so left and right stay physical under right-to-left layouts.
    val navLeftPx = WindowInsets.navigationBars.getLeft(density, LayoutDirection.Ltr)
    val navRightPx = WindowInsets.navigationBars.getRight(density, LayoutDirection.Ltr)

    // Clamped at zero, so insets wider than the window never give negative sizes; width 100 with
    // insets 60 and 50 becomes 0.
    val widthPx = (wPX - navLeftPx - navRightPx).coerceAtLeast(0)
    val heightPx = (hPX - statusTopPx - navBottomPx).coerceAtLeast(0)

    return copy(
        wPX = widthPx,
        hPX = heightPx,
        hDP = with(density) { heightPx.toDp() },
        wDP = with(density) { widthPx.toDp() },
        isHorizontal = heightPx > widthPx
    )
}
