package com.norleren.app.appLevel.bridge

/**
 * The desktop host: its window has no system status or navigation bar, so the system-bar requests
 * of [BridgeInterface] leave the window as it is. An instance can be passed to PlatformBridge.init.
 */
class DesktopBridgeImpl : BridgeInterface {
    override fun setFocusBalanceByContentType() = Unit

    override fun setNavigationBarForegroundToBackground(isLight: Boolean) = Unit

    override fun hideStatusBar() = Unit
}
