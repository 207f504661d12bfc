package com.norleren.app.commonClass.plateform

actual val isDesktopWindowLayout: Boolean = true

/**
 * A desktop window has neither side system bars nor overscan insets.
 */
actual val systemControlsCanSitOnSide: Boolean
    get() = false

actual val publishesOverscanSafeArea: Boolean
    get() = false
