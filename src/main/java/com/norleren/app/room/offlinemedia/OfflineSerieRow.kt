/*
 * Holds one series' summary row: its source, series id, title, cover, episode count and done
 * count.
 */
package com.norleren.app.room.offlinemedia

data class OfflineSerieRow(
    val indexRow: Int,
    val mediaSourceId: Long,
    val serieStreamId: Int,
    val serieTitle: String,
    val serieCover: String?,
    val episodeCount: Int,
    val doneCount: Int,
)
