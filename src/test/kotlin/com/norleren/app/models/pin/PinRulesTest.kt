/*
 * Drives PinAttemptTracker on a TestTimeSource, so the cooldown can be checked at exact instants.
 * It also compares PinCodec's hash with one computed here through the JDK Mac.
 */
package com.norleren.app.models.pin

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TestTimeSource

/** Parental PIN: wrong-PIN lockout and the stored PIN hash. */
class PinRulesTest {
    @Test
    fun fiveWrongPinsLockEntryForThirtySecondsThenCountAfresh() {
        val clock = TestTimeSource()
        // The tracker reads time only through this lambda, so advancing clock moves its idea of
        // now.
        val tracker = PinAttemptTracker(now = { clock.markNow() })
        repeat(4) { tracker.registerFailure() }
        assertNull(tracker.cooldownRemaining(), "four failures must not lock")
        tracker.registerFailure()
        assertEquals(30.seconds, tracker.cooldownRemaining())

        // Failures during the cooldown neither extend it nor count.
        clock += 10.seconds
        repeat(10) { tracker.registerFailure() }
        // Ten failures at the 10 s mark still leave 30 − 10 = 20 s, so the cooldown runs from the
        // fifth failure only.
        assertEquals(20.seconds, tracker.cooldownRemaining())

        clock += 20.seconds
        assertNull(tracker.cooldownRemaining())
        // Once the 30 s have passed, four new failures stay below the five that lock, so the count
        // has restarted from zero.
        repeat(4) { tracker.registerFailure() }
        assertNull(tracker.cooldownRemaining(), "the counter restarts after a cooldown")
    }

    @Test
    fun correctPinClearsCounterAndCooldown() {
        val clock = TestTimeSource()
        val tracker = PinAttemptTracker(now = { clock.markNow() })
        repeat(4) { tracker.registerFailure() }
        tracker.registerSuccess()
        repeat(4) { tracker.registerFailure() }
        assertNull(tracker.cooldownRemaining(), "a correct PIN resets the count of wrong ones")
        tracker.registerFailure()
        tracker.registerSuccess()
        assertNull(tracker.cooldownRemaining(), "a correct PIN ends the lockout")
    }

    @Test
    fun pinHashIsTheSaltedHmacSha256Hex() {
        // hashPin must equal HMAC-SHA256 of the PIN's UTF-8 bytes under this fixed key. The result
        // is written as two lowercase hex digits per byte, 64 characters in all.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("norleren-pin-v1".toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal("1234".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(expected, PinCodec.hashPin("1234"))
        assertNotEquals(PinCodec.hashPin("1234"), PinCodec.hashPin("1235"))
    }
}
