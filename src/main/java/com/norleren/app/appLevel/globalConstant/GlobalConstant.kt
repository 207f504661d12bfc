package com.norleren.app.appLevel.globalConstant

import com.norleren.app.utils.DeviceDetector

/**
 * A non-null DeviceSimulation.isTv wins; otherwise DeviceDetector.isTv decides, read on every
 * call.
 */
fun isTVShared(): Boolean = DeviceSimulation.isTv
    ?: DeviceDetector.isTv()

/**
 * Whether the app needs focus/keyboard navigation: the simulated value if set,
 * otherwise [DeviceDetector.hasFocusNeed].
 */
val hasFocusNeed: Boolean
    get() = DeviceSimulation.hasFocusNeed
        ?: DeviceDetector.hasFocusNeed.value
