package com.norleren.app.ui.composable.serie.seasonDetails

import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.utils.extension.nullIfBlank
import kotlin.math.roundToInt

/**
 * What an episode metadata chip shows; each kind has its own icon and spoken description.
 */
enum class EpisodeMetaKind { DURATION, RELEASE_DATE, RATING }

data class EpisodeMetaChip(val kind: EpisodeMetaKind, val value: String)

// Builds the duration, release date and rating chips; the rating is kept only when positive
// and is rounded to one decimal.
fun episodeMetaChips(info: InfoEpisode?): List<EpisodeMetaChip> = buildList {
    // The chip order is duration, release date, rating. A null info gives an empty list, and blank
    // fields add no chip.
    info?.duration?.nullIfBlank()?.let { add(EpisodeMetaChip(EpisodeMetaKind.DURATION, it)) }
    info?.releasedate?.nullIfBlank()?.let { add(EpisodeMetaChip(EpisodeMetaKind.RELEASE_DATE, it)) }
    // Non-numeric text, zero and negative ratings produce no chip. "NaN" parses but fails the
    // positive check.
    info?.rating?.toDoubleOrNull()?.takeIf { it > 0.0 }?.let {
        // Rounds to one decimal: 7.46 becomes 74.6, then 75, then 7.5. A whole value such as 8 is
        // shown as "8.0".
        val rounded = (it * 10.0).roundToInt() / 10.0
        add(EpisodeMetaChip(EpisodeMetaKind.RATING, rounded.toString()))
    }
}
