package com.norleren.app.data.serie

import kotlin.text.Regex

/**
 * Only TMDB image URLs with a size segment are rewritten; all others pass through unchanged.
 */
private val TMDB_SIZE_SEGMENT = Regex(
    """^(https?://(?:image\.tmdb\.org|(?:www\.|media\.)?themoviedb\.org)/t/p/)[^/]+(/.+)$"""
)

// Swaps the TMDB size segment of a still URL for a fixed 1280x720 variant.
internal fun normalizeEpisodeStillUrl(raw: String?): String? = raw?.let { url ->
    TMDB_SIZE_SEGMENT.replace(url) { m ->
        m.groupValues[1] + "w1280_and_h720_bestv2" + m.groupValues[2]
    }
}
