package com.norleren.app.boot

import java.time.Duration
import java.time.Instant

/**
 * Milliseconds elapsed since this JVM process started, based on the
 * process start instant; null when the start instant is unavailable.
 */
internal fun msSinceProcessStart(): Long? =
    ProcessHandle.current().info().startInstant().map {
        // This uses the wall clock, so a clock change between process start and this call shifts
        // the result.
        Duration.between(it, Instant.now()).toMillis()
    }.orElse(null)
