/*
 * Builds a desktop ScreenSizeInfo from the Compose window container size and density. Each
 * recomputed value is logged at debug level.
 */
package com.norleren.app.utils.ui.dimensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntSize
import co.touchlab.kermit.Logger

@Composable
fun getScreenSizeInfo(): ScreenSizeInfo {

    val density = LocalDensity.current
    val windowSize: IntSize = LocalWindowInfo.current.containerSize
    // A zero container side becomes 1 px, so the dp sizes and orientation always derive from at
    // least 1 px.
    val wPx = windowSize.width.coerceAtLeast(1)
    val hPx = windowSize.height.coerceAtLeast(1)
    val logger =
        Logger.withTag("getScreenSizeInfoDesktop")
    // Remember the computed screen size info so it is only recomputed when density or window size change
    return remember(density, windowSize) {
        val screenSizeInfo = ScreenSizeInfo(
            hPX = hPx,
            wPX = wPx,
            hDP = with(density) { hPx.toDp() },
            wDP = with(density) { wPx.toDp() },
            isHorizontal = hPx > wPx
        )
        logger.d { screenSizeInfo.toString() }
        screenSizeInfo
    }
}
