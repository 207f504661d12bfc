package com.norleren.app.utils.ui.dimensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Size of the window content, in pixels and in dp, read through `LocalScreenSizeInfo.current`.
 * The width and height classes follow the Material window size classes.
 */
data class ScreenSizeInfo(
    val hPX: Int,
    val wPX: Int,
    val hDP: Dp,
    val wDP: Dp,
    val isHorizontal: Boolean,
) {
    enum class WidthEnum { COMPACT, MEDIUM, EXPANDED }
    enum class HeightEnum { COMPACT, MEDIUM, EXPANDED }

    fun widthCategory(): WidthEnum = when {
        wDP < 600.dp -> WidthEnum.COMPACT
        wDP < 840.dp -> WidthEnum.MEDIUM
        else -> WidthEnum.EXPANDED
    }

    fun heightCategory(): HeightEnum = when {
        hDP < 480.dp -> HeightEnum.COMPACT
        hDP < 900.dp -> HeightEnum.MEDIUM
        else -> HeightEnum.EXPANDED
    }

    fun isPortrait(): Boolean = hPX > wPX

    /** A landscape window at least of medium width, wide enough for the TV layouts. */
    val isTabletLandscape: Boolean get() = !isPortrait() && widthCategory() != WidthEnum.COMPACT
}
