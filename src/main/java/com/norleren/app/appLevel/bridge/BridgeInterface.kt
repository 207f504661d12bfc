package com.norleren.app.appLevel.bridge

/**
 * What the shared UI asks of the host platform's system chrome (status and navigation bars).
 * PlatformBridge stores and returns the implementation of the running platform.
 */
interface BridgeInterface {
    /** Restores the system bars' default balance for the content type on screen. */
    fun setFocusBalanceByContentType()

    /** Draws the navigation bar's foreground dark over a light background when [isLight]. */
    fun setNavigationBarForegroundToBackground(isLight: Boolean)

    /** Hides the status bar while the player's controls are shown. */
    fun hideStatusBar()
}
