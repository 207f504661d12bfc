/*
 * Turns offline download data into display strings: byte sizes in 1024-based units, episode and
 * recording detail labels, a download date, and size and percent progress. sizeProgressLabel and
 * percentOf both treat a null or non-positive total as unknown.
 */
package com.norleren.app.ui.composable.offlinemedia

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.data.programme.formatToHourMinute
import com.norleren.app.models.offlinemedia.OfflineDownload
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.ui.composable.license.asDateTimeString
import kotlin.math.absoluteValue

val OFFLINE_ROW_HEIGHT: Dp = 104.dp

fun formatBytes(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val units = listOf("KB", "MB", "GB", "TB")
    var value = bytes.toDouble() / 1024.0
    var idx = 0
    // Divides until the value is below 1024 or the unit is TB, so 5 * 1024^3 bytes gives 5.0 GB;
    // larger sizes stay in TB.
    while (value.absoluteValue >= 1024.0 && idx < units.lastIndex) {
        value /= 1024.0
        idx++
    }
    // Truncated (not rounded) to one decimal place
    val rounded = (value * 10.0).toLong() / 10.0
    return "$rounded ${units[idx]}"
}

fun OfflineDownload.typeDetailLabel(): String? {
    return when (this) {
        is OfflineDownload.Vod -> null
        is OfflineDownload.Episode -> {
            val showName = serieTitle?.takeIf { it.isNotBlank() }
            // A season with no episode number shows only the season, and an episode number with no
            // season shows nothing; with no usable title either, the label is null.
            val sxe = if (season != null && episodeNum != null) {
                "S$season \u00b7 E$episodeNum"
            } else season?.let { "S$it" }
            listOfNotNull(showName, sxe).joinToString(" \u00b7 ").takeIf { it.isNotEmpty() }
        }
        is OfflineDownload.Recording -> startSec.formatToHourMinute() +
            (stopSec?.let { " \u2013 ${it.formatToHourMinute()}" } ?: "")
    }
}

fun OfflineMediaEntity.downloadDateLabel(): String {
    // Uses the completion time if set, otherwise the creation time, converting milliseconds to
    // seconds before formatting.
    val epoch = (completed_at_ms ?: created_at_ms) / 1000L
    return epoch.asDateTimeString()
}

fun sizeProgressLabel(downloadedBytes: Long, totalBytes: Long?): String {
    val total = totalBytes?.takeIf { it > 0L }
    return if (total != null) "${formatBytes(downloadedBytes)} / ${formatBytes(total)}"
    else formatBytes(downloadedBytes)
}

fun percentOf(bytes: Long, total: Long?): Int? {
    val t = total?.takeIf { it > 0L } ?: return null
    // Integer division truncates, so 999 of 1000 bytes gives 99; the result is then kept within
    // 0..100.
    return ((bytes * 100L) / t).toInt().coerceIn(0, 100)
}
