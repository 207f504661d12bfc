package com.norleren.app.models.pin

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Rate-limits PIN entry. After [maxFailures] consecutive wrong PINs, the tracker
 * locks itself out for [cooldown] and ignores further failures until it expires.
 * A successful PIN entry clears the counter.
 *
 * This is per-process, in-memory state — restarting the app resets the counter.
 */
class PinAttemptTracker(
    private val maxFailures: Int = 5,
    private val cooldown: Duration = 30.seconds,
    private val now: () -> TimeMark = { TimeSource.Monotonic.markNow() },
) {
    private var consecutiveFailures = 0
    private var lockedUntil: TimeMark? = null

    /**
     * Records a wrong PIN. No-op while a cooldown is in progress. After hitting
     * [maxFailures] in a row, starts a fresh [cooldown] window and resets the
     * counter so the next attempt after expiry is treated like the first.
     */
    fun registerFailure() {
        // Failures during a cooldown are dropped, so more wrong entries cannot extend the lockout.
        if (cooldownRemaining() != null) return
        consecutiveFailures += 1
        if (consecutiveFailures >= maxFailures) {
            // With the defaults, the fifth wrong PIN blocks entry for 30 seconds. The counter
            // restarts at zero, so five more failures are needed after expiry.
            lockedUntil = now() + cooldown
            consecutiveFailures = 0
        }
    }

    /** Records a correct PIN: clears the counter and any active cooldown. */
    fun registerSuccess() {
        consecutiveFailures = 0
        lockedUntil = null
    }

    /** Time remaining until the cooldown window closes, or null when entry is allowed. */
    fun cooldownRemaining(): Duration? {
        val until = lockedUntil ?: return null
        // elapsedNow is negative while the mark lies in the future, so negating it gives the time
        // left: -(-12s) = 12s.
        val remaining = -until.elapsedNow()
        return if (remaining > Duration.ZERO) {
            remaining
        } else {
            // An expired window is cleared here, so even a read ends the lockout.
            lockedUntil = null
            null
        }
    }
}
