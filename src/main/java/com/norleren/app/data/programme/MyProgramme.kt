/*
 * Holds one serializable programme with its start and stop and derives display times, remaining
 * time and progress from them. Callers pass the current time in the same unit as start and stop.
 */
package com.norleren.app.data.programme

import kotlinx.serialization.Serializable

@Serializable
data class MyProgramme(
    val start: Long,
    val stop: Long,
    val title: String? = null,
    val description: String? = null,
    val hasArchive: Boolean = false,
) {
    fun startFormatted(): String = start.formatToHourMinute()

    fun stopFormatted(): String = stop.formatToHourMinute()

    /**
     * Remaining broadcast time from [currentTime]
     */
    fun remainingDuration(currentTime: Long): Long {
        // Counting from the later of start and now gives an upcoming programme its full length and
        // a finished one 0.
        val effectiveStart = maxOf(start, currentTime)
        return (stop - effectiveStart).coerceAtLeast(0)
    }

    /**
     * Progress ratio from 0.0 to 1.0
     */
    fun calculateProgress(
        currentTimeInSecond: Long,
    ): Float = when {
        currentTimeInSecond <= start -> 0f
        currentTimeInSecond >= stop -> 1f
        else -> {
            // For example, start 100, stop 200 and now 150 give elapsed 50 over duration 100,
            // which is 0.5.
            val duration = (stop - start).toDouble().coerceAtLeast(1.0)
            val elapsed = (currentTimeInSecond - start).toDouble()
            (elapsed / duration).toFloat()
        }
    }
}
