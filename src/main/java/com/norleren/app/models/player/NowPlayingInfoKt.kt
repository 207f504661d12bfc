/*
 * Builds the title, season/episode subtitle and artwork URL for what is playing, taking the
 * episode from a PlayableEpisode's current episode or else from the item itself if it is a
 * MyEpisode.
 */
@file:JvmName("NowPlayingInfoKt")

package com.norleren.app.models.player

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.ui.composable.player.common.resolvePlayerTitle

fun buildNowPlayingInfo(
    item: MyGenericDataItemGrid,
    seasonWord: String,
    episodeWord: String,
): NowPlayingInfo {
    // Capítulo en curso: el actual de un PlayableEpisode o, si no, el propio ítem si es un capítulo.
    val playingEpisode = (item as? PlayableEpisode)?.currentEpisode ?: (item as? MyEpisode)
    val title = resolvePlayerTitle(playingEpisode, item.name, false, seasonWord, episodeWord)
    val season = playingEpisode?.season
    val episodeNum = playingEpisode?.episodeNum
    // Needs both season and number: season 2, episode 5 with words "Season" and "Episode" gives
    // "Season 2 · Episode 5".
    val episodePosition = if (season != null && episodeNum != null) {
        "$seasonWord $season · $episodeWord $episodeNum"
    } else {
        null
    }
    // The subtitle is dropped when it repeats the title, and a blank cover gives no artwork.
    return NowPlayingInfo(
        title = title,
        subtitle = episodePosition?.takeIf { it != title },
        artworkUrl = item.cover.takeIf { it.isNotBlank() },
    )
}
