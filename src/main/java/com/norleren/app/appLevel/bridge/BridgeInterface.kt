package com.norleren.app.appLevel.bridge

/**
 * Declares no members; PlatformBridge stores and returns values of this type.
 */
interface BridgeInterface
