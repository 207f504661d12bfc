/*
 * Converts dp to pixels by screen DPI over 96, times the configured DPI scale factor.
 */
package com.norleren.app.utils.ui.dimensions

import java.awt.Toolkit

fun dpToPxMultiplatform(dp: Int): Float {
    val dpi = Toolkit.getDefaultToolkit().screenResolution
    val scaleFactor = dpi / 96.0
    return dp.toFloat() * scaleFactor.toFloat() * WindowDpiProvider.current().scaleFactor
}
