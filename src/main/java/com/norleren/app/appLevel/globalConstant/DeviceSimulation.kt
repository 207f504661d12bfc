package com.norleren.app.appLevel.globalConstant

/**
 * Developer-only hooks for exercising the TV layout / focus-driven UI on a phone.
 *
 * Leave both null to use real device detection.
 */
object DeviceSimulation {
    /** Simulate TV UI regardless of real device type. null = real detection. */
    val isTv: Boolean? = null

    /** Simulate focus-driven navigation. null = real detection. */
    val hasFocusNeed: Boolean? = null
}
