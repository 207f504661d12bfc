package com.norleren.app.utils.time

import kotlin.time.DurationUnit
import kotlin.time.toDuration

private fun formatMsToHoursMinSecond(milliSeconds: Long): String? {
    // Zero and negative input give null, so the caller picks the placeholder text.
    if (milliSeconds <= 0) return null
    // Example: 3 723 000 ms formats as "01:02:03".
    val duration = milliSeconds.toDuration(DurationUnit.MILLISECONDS)

    val seconds = duration.inWholeSeconds % 60
    val minutes = duration.inWholeMinutes % 60
    // Hours wrap at 24, so 90 000 000 ms (25 h) formats as "01:00:00".
    val hours = duration.inWholeHours % 24

    val hoursStr = hours.toString().padStart(2, '0')
    val minutesStr = minutes.toString().padStart(2, '0')
    val secondsStr = seconds.toString().padStart(2, '0')

    return "$hoursStr:$minutesStr:$secondsStr"
}

/**
 * Format a player position in milliseconds for display in a player UI.
 * - Returns a timestamp string in the format "HH:MM:SS" if [milliSeconds] is valid.
 * - If [milliSeconds] is 0 but a duration exists, it means the position is truly at the start → "00:00:00".
 * - If [milliSeconds] is <= 0 and no duration is available, it means the player is stopped or the duration is unknown → "--:--"
 */
fun formatPlayerTime(milliSeconds: Long, knownDurationMs: Long = 0L): String {
    val formatted = formatMsToHoursMinSecond(milliSeconds)
    val displayTime = if (formatted != null) {
        // Position valide → afficher le timestamp
        formatted
    } else if (milliSeconds == 0L && knownDurationMs > 0) {
        // Position à 0 mais durée connue → on est vraiment au début (00:00:00)
        "00:00:00"
    } else {
        // Position invalide → Player arrêté ou durée inconnue
        "--:--"
    }
    return displayTime
}
