package com.norleren.app.ui.composable.serie

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.response.seriestream.detail.seasons.Season
import kotlin.test.Test
import kotlin.test.assertEquals

/** J13: the seasons the series screen offers, projected from the panel's season and episode maps. */
class SeasonProjectionTest {
    private fun episodes(n: Int) = List(n) { MyEpisode(id = it.toLong(), mediaSourceId = 1) }

    @Test
    fun seasonsWithEpisodesAreOfferedInNumericOrderWithTheirEpisodeKey() {
        val projected = projectSerieSeasons(
            seasons = mapOf(
                "seasons" to listOf(
                    Season(season_number = 10, name = "Ten", cover = "c10"),
                    Season(season_number = 2, name = " ", cover_big = "big2", cover = "c2"),
                    Season(season_number = 3, name = "No episodes"),
                ),
            ),
            episodes = mapOf("10" to episodes(1), " 2" to episodes(2), "3" to emptyList(), "extras" to episodes(3)),
        )
        // 2 before 10 (not lexical), a season without episodes is left out, and an episode bucket
        // the panel lists no season for still gets one, after the numbered ones.
        assertEquals(listOf(" 2", "10", "extras"), projected.map { it.key })
        assertEquals(listOf(2, 1, 3), projected.map { it.episodeCount })
        // A blank name counts as none; the big cover wins over the small one.
        assertEquals(listOf(null, "Ten", null), projected.map { it.name })
        assertEquals(listOf("big2", "c10", null), projected.map { it.cover })
    }
}
