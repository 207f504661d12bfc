package com.norleren.app.appLevel.bridge

/**
 * Adds no members of its own; an instance can be passed to PlatformBridge.init.
 */
class DesktopBridgeImpl : BridgeInterface
