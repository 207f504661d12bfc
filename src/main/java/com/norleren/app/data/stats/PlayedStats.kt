/*
 * Records playback of one item from one media source: play count, last play time, stop position,
 * duration and completion, with an optional parent item and season.
 */
package com.norleren.app.data.stats

import com.norleren.app.models.category.enumdir.ContentType

data class PlayedStats(
    val mediaSourceId: Long,
    val contentType: ContentType,
    val itemId: Int,
    val counterPlayed: Int = 1,
    val lastTimePlayed: Long,
    val stoppedAt : Long = 0L,
    val durationMs: Long = 0L,
    val completed: Boolean = false,
    val parentItemId: Int?,
    val seasonNumber: Int?
)
