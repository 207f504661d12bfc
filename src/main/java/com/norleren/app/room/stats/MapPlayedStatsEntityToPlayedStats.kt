/*
 * Maps a PlayedStatsEntity to the PlayedStats model and copies every field unchanged except
 * contentType.
 */
package com.norleren.app.room.stats

import com.norleren.app.data.stats.PlayedStats
import com.norleren.app.models.category.enumdir.ContentType

fun PlayedStatsEntity.mapPlayedStatsEntityToPlayedStats(): PlayedStats {
    return PlayedStats(
        mediaSourceId = this.mediaSourceId,
        contentType = ContentType.fromId(this.contentType )?:ContentType.CHOICE_EMPTY,
        itemId = this.itemId,
        counterPlayed = this.counterPlayed,
        lastTimePlayed = this.lastTimePlayed,
        stoppedAt = this.stoppedAt,
        durationMs = this.durationMs,
        completed = this.completed,
        parentItemId = this.parentItemId,
        seasonNumber = this.seasonNumber,
    )
}
