/*
 * Checks whether a list of episodes contains the episode whose id was fixed at construction.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import com.norleren.app.data.generic.dataItemGridType.MyEpisode

class FocusedEpisodeMatcher(
    private val focusedEpisodeId: Long
) {
    suspend fun matches(episodes: List<MyEpisode>): Boolean {
        // An empty list gives false.
        return episodes.any { it.id == focusedEpisodeId }
    }
}
