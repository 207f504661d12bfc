/*
 * Summarizes one season's watch status, progress fraction and started-episode count; None is the
 * empty state.
 */
package com.norleren.app.data.stats

data class SeasonWatch(
    val status: PlayedStatus,
    val fraction: Float,
    val startedEpisodes: Int,
) {
    companion object {
        @JvmField
        val None = SeasonWatch(PlayedStatus.NONE, 0f, 0)
    }
}
