/*
 * Derives watch state from playback records: a progress fraction, a status per record, and a
 * SeasonWatch summary for one series season built from both.
 */
package com.norleren.app.data.stats

import com.norleren.app.models.category.enumdir.ContentType

/**
 * A duration of zero or less gives 0 rather than dividing by zero; for example, stopping at 30000
 * of 60000 gives 0.5.
 */
fun PlayedStats.progressFraction(): Float =
    if (durationMs > 0L) (stoppedAt.toFloat() / durationMs).coerceIn(0f, 1f) else 0f

fun PlayedStats.toPlayedStatus(): PlayedStatus = when {
    completed -> PlayedStatus.COMPLETED
    // The order matters: completion wins, so an item stopped at 5000 with one play counts as
    // PLAYED.
    stoppedAt > 10_000L -> PlayedStatus.IN_PROGRESS
    counterPlayed > 0 -> PlayedStatus.PLAYED
    else -> PlayedStatus.NONE
}

fun Collection<PlayedStats>.seasonWatch(
    mediaSourceId: Long,
    seriesStreamId: Int,
    season: Int,
    episodeCount: Int?,
): SeasonWatch {
    val eps = filter {
        it.mediaSourceId == mediaSourceId &&
                it.contentType == ContentType.CHOICE_SERIE &&
                it.parentItemId == seriesStreamId &&
                it.seasonNumber == season &&
                it.toPlayedStatus() != PlayedStatus.NONE
    }
    if (eps.isEmpty()) return SeasonWatch.None
    val completed = eps.count { it.completed }
    val total = episodeCount?.takeIf { it > 0 }
    if (total != null) {
        if (completed >= total) {
            return SeasonWatch(PlayedStatus.COMPLETED, 1f, eps.size)
        }
        // Example: 2 completed plus one episode at 0.5 out of 10 gives 2.5/10 = 0.25, and the
        // floor is 0.05.
        val done = completed.toFloat() + eps.filter { !it.completed }.sumOf { it.progressFraction().toDouble() }.toFloat()
        // A started season always shows at least half an episode of progress
        return SeasonWatch(
            PlayedStatus.IN_PROGRESS,
            (done / total).coerceIn(0.5f / total, 1f),
            eps.size,
        )
    }
    // Without a positive episode count, the fraction stays 0.
    return SeasonWatch(PlayedStatus.IN_PROGRESS, 0f, eps.size)
}
