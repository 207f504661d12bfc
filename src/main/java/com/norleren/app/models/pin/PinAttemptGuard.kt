/*
 * Forwards every PIN outcome to one shared PinAttemptTracker with its default limits, so failures
 * and cooldown count process-wide.
 */
package com.norleren.app.models.pin

import kotlin.time.Duration

/** Single app-wide PIN attempt guard. */
object PinAttemptGuard {
    private val tracker = PinAttemptTracker()

    @JvmStatic
    fun registerFailure() = tracker.registerFailure()

    @JvmStatic
    fun registerSuccess() = tracker.registerSuccess()

    @JvmStatic
    fun cooldownRemaining(): Duration? = tracker.cooldownRemaining()
}
