package com.norleren.app.appLevel.bridge

object PlatformBridge {
    private lateinit var _bridge: BridgeInterface

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    val bridge: BridgeInterface
        get() = _bridge

    // Only the first call takes effect.
    fun init(bridge: BridgeInterface) {
        if (::_bridge.isInitialized) return

        _bridge = bridge
    }
}
