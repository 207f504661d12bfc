package com.norleren.app.ui.composable.serie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.models.global.focus.native_.EntryFocusOnPrimaryAction
import com.norleren.app.response.seriestream.detail.seasons.Season
import com.norleren.app.ui.composable.ott.ZIndexedWithImageDownloader
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.dimensions.screenContentSize

/**
 * Projects the season and episode maps into the season items the TV serie
 * banner renders, keeping only seasons that have episodes. Pure.
 */
fun projectSerieSeasons(
    seasons: Map<String, List<Season>>?,
    episodes: Map<String, List<MyEpisode>>?,
): List<SerieSeasonUi> {
    // Keys are matched ignoring case and surrounding whitespace, so " Season 1" and "season 1"
    // pair up.
    fun normalized(key: String): String = key.trim().lowercase()

    // Non-empty episode buckets by normalized key; the original entry is kept
    // so the season item can carry the original key.
    val episodesByKey = (episodes ?: emptyMap()).entries
        .filter { it.value.isNotEmpty() }
        .associateBy { normalized(it.key) }
    val result = LinkedHashMap<String, SerieSeasonUi>()
    for ((mapKey, seasonList) in seasons ?: emptyMap()) {
        for (s in seasonList) {
            val num = s.season_number ?: mapKey.toIntOrNull()
            // A season without a number only takes its map key as a label, and the key "seasons"
            // is never used as one. For example, a null season_number under "seasons" gives an
            // empty key and is skipped.
            val key = num?.toString() ?: mapKey.takeIf { it != "seasons" }.orEmpty().trim()
            if (key.isEmpty()) continue
            val normalizedKey = normalized(key)
            // Seasons with no non-empty episode bucket are dropped.
            val bucket = episodesByKey[normalizedKey] ?: continue
            // The first season per normalized key wins, so later duplicates are ignored. The
            // item's key is the episode map's own key, so clicks carry a key that the episode map
            // recognizes.
            result.getOrPut(normalizedKey) {
                SerieSeasonUi(
                    key = bucket.key,
                    number = num,
                    name = s.name?.takeIf { it.isNotBlank() },
                    coverUrl = s.cover_big?.takeIf { it.isNotBlank() }
                        ?: s.cover?.takeIf { it.isNotBlank() },
                    episodeCount = bucket.value.size,
                    airDate = s.air_date?.takeIf { it.isNotBlank() },
                )
            }
        }
    }
    // Episode buckets without season metadata still get a season item.
    for ((key, value) in episodesByKey.values) {
        // This uses the same normalization as the season pass, so buckets already matched to a
        // season are not added twice.
        val normalizedKey = normalized(key)
        result.getOrPut(normalizedKey) {
            SerieSeasonUi(
                key = key,
                number = key.toIntOrNull(),
                name = null,
                coverUrl = null,
                episodeCount = value.size,
            )
        }
    }
    // Numbered seasons come first in numeric order, and unnumbered ones follow by key. For
    // example, keys "10", "2" and "extras" sort as 2, 10, extras, not lexically.
    return result.values.sortedWith(compareBy({ it.number ?: Int.MAX_VALUE }, { it.key }))
}

@Composable
fun SerieBannerForTv(
    data: UnifiedSerieDetail,
    itemData: MyGenericDataItemGrid,
    cast: List<CastMember>,
    isEnriching: Boolean,
    imdbUrl: String?,
    onSeasonClick: (String) -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
    /** Trailer key; the trailer action is shown when it is set. */
    trailerKey: String? = null,
    onTrailer: () -> Unit = {},
    onSeasonLongClick: ((String) -> Unit)? = null,
    /** Id of the season that should hold focus. */
    focusedSeasonId: String = "",
) {
    // Height tier of the content area decides the compact sizing.
    val sizeInfo = LocalScreenSizeInfo.current
    // The compact sizing uses the content area, while the cast-section decision below uses the raw
    // screen info.
    val layout = sizeInfo.screenContentSize()
    // Tighter sizing unless the content area is EXPANDED.
    val compactHeight = layout.heightCategory() != ScreenSizeInfo.HeightEnum.EXPANDED
    // The cast section is dropped on COMPACT screens.
    val showCastSection = sizeInfo.heightCategory() != ScreenSizeInfo.HeightEnum.COMPACT
    val showCast = showCastSection && cast.isNotEmpty()
    // The projection reruns only when the season or episode maps change.
    val seasonItems = remember(data.seasons, data.episodes) { projectSerieSeasons(data.seasons, data.episodes) }
    // Initial focus goes to the season list when it renders.
    EntryFocusOnPrimaryAction(
        if (seasonItems.isNotEmpty()) NewFocusElement.SeasonList else null,
    )
    // Every non-blank backdrop/cover candidate, deduplicated: the first is the
    // primary background, the rest are fallbacks for the downloader.
    val serie = itemData as? MySerie
    // A missing backdrop becomes an empty string, which the blank filter then removes.
    val itemBackdrop = serie?.backdropPath.orEmpty()
    val backgroundCandidates = remember(data.backdrop, itemBackdrop, data.cover, itemData.cover) {
        listOf(data.backdrop, itemBackdrop, data.cover, itemData.cover)
            .filter { it.isNotBlank() }
            .distinct()
    }
    // This is empty when no candidate is non-blank.
    val primaryBackground = backgroundCandidates.firstOrNull().orEmpty()
    // A blank trailer key counts as no trailer.
    val hasTrailer = !trailerKey.isNullOrBlank()
    ZIndexedWithImageDownloader(
        primaryBackground,
        fallbackUrlList = backgroundCandidates.drop(1),
        opacity = 1f,
        showGradient = true,
        cornerRadius = 0.dp,
        content = {
            // Meta sources, in precedence order. Fields fall back to the
            // `itemData` payload so the header never goes blank.
            val metaYear = data.year
            val displayTitle = itemData.title
            val displayYear = (metaYear ?: itemData.year)?.takeIf { it.isNotBlank() }
            val displayRating = data.tmdbRatingFormatted ?: data.kpRatingFormatted ?: data.imdbRating
            val displayCertification = data.certification
            val displayGenres = data.genres.ifEmpty { itemData.genres }
            val displaySynopsis = data.plot.ifEmpty { (itemData as? MySerie)?.plot ?: "" }

            val seasonRows = seasonItems

            TvDetailBannerScaffold(
                customContainer = hasTrailer,
                compactHeight = compactHeight,
                onBack = onBack,
                recommendations = null,
            ) {
                TvBannerHeaderBlock(
                    title = displayTitle,
                    year = displayYear,
                    rating = displayRating,
                    certification = displayCertification,
                    genres = displayGenres,
                    ageLabel = data.ageRestriction.label,
                    director = data.director,
                    country = data.country,
                    rightSlot = {
                        TvFavoriteHeartButton(
                            isFavorite = itemData.isFavorite,
                            onToggle = onFavoriteClick,
                        )
                    },
                )

                // The synopsis goes in overview, while plot and producer stay empty. The cast
                // names are joined with commas.
                val serieOutcome = MyTvBannerOutcome.Serie(
                    title = displayTitle,
                    overview = displaySynopsis,
                    plot = "",
                    man = cast.joinToString(", ") { it.name },
                    director = data.creator,
                    producer = "",
                    season = seasonRows,
                )
                // This is recomputed only when the resolved fields change. It is null when there
                // is no first-episode play action, and otherwise it is marked as the primary
                // action.
                val primaryAction = remember(
                    data.resolvedSpectaQL, data.resolvedFriendlyName,
                ) {
                    com.norleren.app.ui.composable.seriestream.serieStreamFirstEpisodePlayAction(
                        data.resolvedSpectaQL, data.resolvedFriendlyName,
                    )?.copy(isPrimary = true)
                }

                // The space background is drawn only when there is no trailer.
                TvMyStandardDetail(
                    spaceBackground = SPACE_BACKGROUND_PRIMARY.takeIf { !hasTrailer },
                    outcome = serieOutcome,
                    onEpisodeClick = onSeasonClick,
                    onSeasonLongClick = onSeasonLongClick,
                    focusedSeasonId = focusedSeasonId,
                    isWatched = false,
                    watchProgress = null,
                    primaryAction = primaryAction,
                    cast = cast,
                    showCastSection = showCastSection,
                    showCast = showCast,
                    isEnriching = isEnriching,
                    trailerKey = trailerKey,
                    onTrailer = onTrailer,
                    imdbUrl = imdbUrl,
                )
            }
        },
    )
}
