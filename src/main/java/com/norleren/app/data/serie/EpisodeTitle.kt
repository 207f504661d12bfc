package com.norleren.app.data.serie

/**
 * A provider's episode title without what the screen already shows: a leading series name and the
 * season/episode marker ("S01E02", "1x02", "E02"), with the separators around them. Null when
 * nothing else is left, e.g. "Dark - S01E02" of the series "Dark".
 */
internal fun cleanEpisodeTitle(title: String?, seriesName: String?, season: Int?, episodeNum: Int?): String? {
    var rest = title?.trim() ?: return null
    if (!seriesName.isNullOrBlank() && rest.startsWith(seriesName.trim(), ignoreCase = true)) {
        rest = rest.substring(seriesName.trim().length)
    }
    val marker = Regex("""(?i)\b(S\d{1,3}\s*E\d{1,4}|\d{1,3}x\d{1,4}|E\d{1,4})\b""")
    if (season != null || episodeNum != null) rest = marker.replace(rest, " ")
    return rest.trim { it.isWhitespace() || it in SEPARATORS }.ifBlank { null }
}

/** "S01E02" for season 1 episode 2; "E02" without a season, "S01" without an episode, else null. */
internal fun compactEpisodeLabel(season: Int?, episodeNum: Int?): String? = when {
    season != null && episodeNum != null -> "S%02dE%02d".format(season, episodeNum)
    episodeNum != null -> "E%02d".format(episodeNum)
    season != null -> "S%02d".format(season)
    else -> null
}

private const val SEPARATORS = "-–—:|.·_"
