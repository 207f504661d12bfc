package com.norleren.app.models.global.focus.native_

import com.norleren.app.utils.NewFocusElement
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

/**
 * Holds one zone only. Each record replaces it, and reading does not clear it.
 */
object PointerFocusOrigin {
    /**
     * How long after a pointer-triggered focus change a D-pad exit is still
     * treated as coming from a pointer user.
     */
    val WINDOW: Duration = 500.toDuration(DurationUnit.MILLISECONDS)

    private var zone: NewFocusElement? = null
    private var at: TimeSource.Monotonic.ValueTimeMark? = null

    /** Remembers the zone that focus was just moved into and when. */
    fun record(zone: NewFocusElement) {
        this.zone = zone
        // The mark is monotonic, so wall-clock changes cannot stretch or shrink the window.
        at = TimeSource.Monotonic.markNow()
    }

    /** The zone last recorded, or null if that was [WINDOW] or more ago. */
    fun recentZone(): NewFocusElement? {
        val z = zone
        val t = at
        return if (t != null && t.elapsedNow() < WINDOW) z else null
    }
}
