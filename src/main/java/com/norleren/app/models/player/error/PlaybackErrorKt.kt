/*
 * Wall-clock epoch milliseconds from the system clock; default timestamp for PlaybackError.
 */
package com.norleren.app.models.player.error

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
fun nowMs(): Long = Clock.System.now().toEpochMilliseconds()
