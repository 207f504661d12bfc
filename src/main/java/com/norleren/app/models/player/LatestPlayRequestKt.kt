@file:JvmName("LatestPlayRequestKt")

package com.norleren.app.models.player

import kotlinx.coroutines.delay

/**
 * With the defaults, this gives up after 100 polls of about 50 ms each, skipping polls made while
 * building.
 */
suspend fun awaitPlayerReady(
    isReady: () -> Boolean,
    isBuilding: () -> Boolean,
    maxAttempts: Int = 100,
    intervalMs: Long = 50L,
): Boolean {
    var attempts = 0
    while (attempts < maxAttempts) {
        if (isReady()) return true
        // Polls made while the player is still being built don't count as attempts.
        if (!isBuilding()) attempts++
        delay(intervalMs)
    }
    return false
}
