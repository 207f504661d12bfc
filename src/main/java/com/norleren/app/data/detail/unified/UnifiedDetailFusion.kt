package com.norleren.app.data.detail.unified

import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.wikidata.WikidataTitle
import com.norleren.app.utils.extension.nullIfBlank

/**
 * Fuse a provider's movie/VOD detail with its Wikidata title. A non-blank
 * provider field wins; Wikidata fills the genres, year, directors, actors and
 * duration the provider left blank.
 */
fun VodDetailData.unifiedWith(wikidata: WikidataTitle?): UnifiedVodDetail =
    UnifiedVodDetail(
        title = title,
        description = description,
        genre = genre.orWikidata { wikidata?.genres?.toList() },
        releaseYear = releaseYear ?: wikidata?.year,
        director = director.orWikidata { joinedDirectorsOrNull(wikidata?.directors) },
        actors = actors.orWikidata { wikidata?.actors?.map { it.name } },
        country = country,
        duration = duration.orWikidata { wikidata?.durationMin?.takeIf { it in 1..600 }?.toString() },
        rating = rating,
        coverImageUrl = coverImageUrl,
        calculatedBackdropUrl = calculatedBackdropUrl,
        tmdbId = tmdbId,
        trailer = trailer,
        id = id,
        wikidata = wikidata,
    )

/**
 * Fuse a provider's series detail with its Wikidata title. The season and
 * episode containers come straight from [SerieDetailData]; Wikidata only fills
 * the director, release date, genre and cast the provider left blank.
 */
fun SerieDetailData.unifiedWith(wikidata: WikidataTitle?): UnifiedSerieDetail {
    // Read once so every field below comes from the same info object.
    val info = info
    // An empty title falls back to the info name, but a whitespace-only title is kept. The
    // backdrop is the first non-blank of the first three paths. Cast "A, ,B" becomes [A, B]; a
    // cast with no names becomes empty, which lets Wikidata fill it.
    return UnifiedSerieDetail(
        title = title?.ifEmpty { null } ?: info?.name.orEmpty().ifEmpty { "" },
        cover = info?.cover.nullIfBlank() ?: "",
        backdrop =
            info?.backdrop_path?.firstOrNull().nullIfBlank()
                ?: info?.backdrop_path?.getOrNull(1).nullIfBlank()
                ?: info?.backdrop_path?.getOrNull(2).nullIfBlank()
                ?: "",
        director = info?.director.orWikidata { joinedDirectorsOrNull(wikidata?.directors) },
        releaseDate = info?.releaseDate.orWikidata { wikidata?.year?.toString() },
        rating = info?.rating?.toDoubleOrNull(),
        genre = info?.genre.orWikidata { joinedOrNull(wikidata?.genres) },
        actors =
            info?.cast.nullIfBlank()?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
                .orWikidata { wikidata?.actors?.map { it.name } },
        plot = info?.plot,
        trailerKey = info?.youtube_trailer.nullIfBlank(),
        episodes = episodes,
        seasons = seasons,
        wikidata = wikidata,
    )
}

/**
 * A blank provider value is replaced only when Wikidata yields a non-null value; otherwise the
 * blank original comes back unchanged.
 */
private fun String?.orWikidata(fallback: () -> String?): String? =
    if (!isNullOrBlank()) this else (fallback() ?: this)

/**
 * An empty provider list likewise comes back when Wikidata has nothing non-empty.
 */
private fun <T> List<T>?.orWikidata(fallback: () -> List<T>?): List<T>? {
    if (!this.isNullOrEmpty()) return this
    val wikiList = fallback()
    return if (!wikiList.isNullOrEmpty()) wikiList else this
}

private fun joinedOrNull(set: Set<String>?): String? = set?.joinToString(", ").nullIfBlank()

// Directors render as one comma-joined line, so an over-long Wikidata director
// list is dropped instead of joined.
private const val MAX_REPOSITORY_DIRECTORS = 3

/**
 * More than three directors yield null, which leaves the provider's own value in place.
 */
private fun joinedDirectorsOrNull(directors: Set<String>?): String? =
    joinedOrNull(directors?.takeIf { it.size <= MAX_REPOSITORY_DIRECTORS })
