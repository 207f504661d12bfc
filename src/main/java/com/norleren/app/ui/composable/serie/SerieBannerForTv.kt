/*
 * Builds the TV detail banner for a series: season data is reduced to a sorted season list, a
 * background image is chosen from the detail and the grid item, and a hero block (poster, title,
 * metadata, synopsis, action buttons, optional cast row) is laid out above a horizontal season
 * carousel. Height tiers from LocalScreenSizeInfo pick compact or regular SerieDetailTvTokens and
 * decide whether the cast section appears. The carousel keeps its own FocusInterfaceImpl, seeded
 * from focusedSeasonId or the last focused index. Explicit NewFocusElement targets link the action
 * buttons, the cast row and the season list for directional navigation.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.stats.SeasonWatch
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.EntryFocusOnPrimaryAction
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedingBackground
import com.norleren.app.response.seriestream.detail.seasons.Season
import com.norleren.app.ui.composable.global.generic.cards.SeasonWatchOverlay
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.ott.FavoriteButton
import com.norleren.app.ui.composable.ott.ImdbButton
import com.norleren.app.ui.composable.ott.PlayTrailer
import com.norleren.app.ui.composable.ott.ZIndexedWithImageDownloader
import com.norleren.app.ui.composable.ott.cast.CastRow
import com.norleren.app.ui.composable.ott.cast.CastRowSkeleton
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.startToEndGradient
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.dimensions.screenContentSize
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_episode_count
import ixlatia.composeapp.generated.resources.ic_movie
import ixlatia.composeapp.generated.resources.ic_navigate_next
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.ic_tvshow
import ixlatia.composeapp.generated.resources.season_number
import ixlatia.composeapp.generated.resources.season_summary_rating
import ixlatia.composeapp.generated.resources.seasons
import ixlatia.composeapp.generated.resources.serie_director
import kotlin.collections.emptyList
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Projects the season and episode maps into the season items the TV serie
 * banner renders, keeping only seasons that have episodes. Pure.
 */
fun projectSerieSeasons(
    seasons: Map<String, List<Season>>?,
    episodes: Map<String, List<MyEpisode>>?,
): List<SerieSeasonUi> {
    // Keys are matched case- and whitespace-insensitively, so a season keyed "2" and an episode
    // bucket keyed " 2 " meet under the normalized key "2".
    fun normalized(key: String): String = key.trim().lowercase()

    // Non-empty episode buckets by normalized key; the original entry is kept
    // so the season item can carry the original key.
    val episodesByKey = (episodes ?: emptyMap()).entries
        .filter { it.value.isNotEmpty() }
        .associateBy { normalized(it.key) }
    // Keyed by normalized season key; getOrPut keeps only the first item built for a key, so
    // duplicate seasons across map entries collapse into one.
    val result = LinkedHashMap<String, SerieSeasonUi>()
    // A null map on either side acts as empty, which yields an empty list and no carousel.
    for ((mapKey, seasonList) in seasons ?: emptyMap()) {
        for (s in seasonList) {
            // The season's own number wins; otherwise a numeric map key is used. For example,
            // season_number null under map key "3" gives num 3.
            val num = s.season_number ?: mapKey.toIntOrNull()
            // Without a number, the trimmed map key is used, except that a map key equal to
            // "seasons" is treated as no key and the season is skipped.
            val key = num?.toString() ?: mapKey.takeIf { it != "seasons" }.orEmpty().trim()
            if (key.isEmpty()) continue
            val normalizedKey = normalized(key)
            // A season whose key has no non-empty episode bucket produces no item, so
            // metadata-only seasons never reach the carousel.
            val bucket = episodesByKey[normalizedKey] ?: continue
            result.getOrPut(normalizedKey) {
                // The item carries the episode map's raw key rather than the season key, because
                // that raw key is what callers and the carousel use as the season id.
                SerieSeasonUi(
                    key = bucket.key,
                    number = num,
                    name = s.name?.takeIf { it.isNotBlank() },
                    cover = s.cover_big?.takeIf { it.isNotBlank() }
                        ?: s.cover?.takeIf { it.isNotBlank() },
                    episodeCount = bucket.value.size,
                    airDate = s.air_date?.takeIf { it.isNotBlank() },
                )
            }
        }
    }
    // Episode buckets without season metadata still get a season item.
    for ((key, value) in episodesByKey.values) {
        // The first loop already inserted every bucket that had matching season metadata, so
        // getOrPut here only adds buckets that are still missing.
        val normalizedKey = normalized(key)
        result.getOrPut(normalizedKey) {
            // The number comes straight from the raw key, so a bucket keyed "5" sorts as season 5,
            // while a non-numeric key sorts after every numbered season.
            SerieSeasonUi(
                key = key,
                number = key.toIntOrNull(),
                name = null,
                cover = null,
                episodeCount = value.size,
            )
        }
    }
    // Numbered seasons come first in ascending order, and items without a number go to the end
    // (via Int.MAX_VALUE) ordered by key. For example, keys "10", "2" and "Specials" come out as
    // 2, 10, Specials.
    return result.values.sortedWith(compareBy({ it.number ?: Int.MAX_VALUE }, { it.key }))
}

/**
 * Entry point for the TV series detail: it derives sizing flags, the season list and the
 * background candidates, then hands everything to SerieBannerForTvContent inside the image
 * downloader's layered content.
 */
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
    // Two different height readings are used: the content-area size from screenContentSize drives
    // compact sizing, while the raw screen size decides whether the cast section exists at all.
    val layout = sizeInfo.screenContentSize()
    // Tighter sizing unless the content area is EXPANDED.
    val compactHeight = layout.heightCategory() != ScreenSizeInfo.HeightEnum.EXPANDED
    // The cast section is dropped on COMPACT screens.
    val showCastSection = sizeInfo.heightCategory() != ScreenSizeInfo.HeightEnum.COMPACT
    // The cast row needs both a non-COMPACT screen and at least one cast member; showCastSection
    // alone still allows the loading skeleton.
    val showCast = showCastSection && cast.isNotEmpty()
    // Projection reruns only when the season or episode maps change identity.
    val seasonItems = remember(data.seasons, data.episodes) { projectSerieSeasons(data.seasons, data.episodes) }
    // Initial focus goes to the season list when it renders.
    EntryFocusOnPrimaryAction(
        if (seasonItems.isNotEmpty()) NewFocusElement.SeasonList else null,
    )
    // Every non-blank backdrop/cover candidate, deduplicated: the first is the
    // primary background, the rest are fallbacks for the downloader.
    val serie = itemData as? MySerie
    // Only MySerie items expose a backdrop, so other grid item types contribute an empty string,
    // which the blank filter below drops.
    val itemBackdrop = serie?.backdropPath.orEmpty()
    // Order sets priority: detail backdrop, item backdrop, detail cover, item cover. For example,
    // ("", "a", "a", "b") becomes ["a", "b"], so "a" is the primary image and "b" is the only
    // fallback.
    val backgroundCandidates = remember(data.backdrop, itemBackdrop, data.cover, itemData.cover) {
        listOf(data.backdrop, itemBackdrop, data.cover, itemData.cover)
            .filter { it.isNotBlank() }
            .distinct()
    }
    // With no usable candidate, the downloader receives an empty cover and an empty fallback list.
    val primaryBackground = backgroundCandidates.firstOrNull().orEmpty()
    // A blank trailer key counts the same as none, which hides the trailer button and its focus
    // links.
    val hasTrailer = !trailerKey.isNullOrBlank()
    // The whole banner is rendered as the content of ZIndexedWithImageDownloader, with the chosen
    // backdrop and its fallbacks passed alongside.
    ZIndexedWithImageDownloader(
        cover = primaryBackground,
        additionalFallbackUrls = backgroundCandidates.drop(1),
        content = {
            SerieBannerForTvContent(
                data = data,
                itemData = itemData,
                cast = cast,
                isEnriching = isEnriching,
                showCastSection = showCastSection,
                imdbUrl = imdbUrl,
                hasTrailer = hasTrailer,
                seasonItems = seasonItems,
                focusedSeasonId = focusedSeasonId,
                onTrailer = onTrailer,
                onFavoriteClick = onFavoriteClick,
                onBack = onBack,
                onSeasonClick = onSeasonClick,
                onSeasonLongClick = onSeasonLongClick ?: {},
                compactHeight = compactHeight,
                showCast = showCast,
            )
        },
    )
}

/**
 * Lays out the hero section, then the season carousel only when seasons exist; the compact flag
 * swaps every padding, poster width, synopsis length and card height.
 */
@Composable
private fun SerieBannerForTvContent(
    data: UnifiedSerieDetail,
    itemData: MyGenericDataItemGrid,
    cast: List<CastMember>,
    isEnriching: Boolean,
    showCastSection: Boolean,
    imdbUrl: String?,
    hasTrailer: Boolean,
    seasonItems: List<SerieSeasonUi>,
    focusedSeasonId: String,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
    onSeasonClick: (String) -> Unit,
    onSeasonLongClick: (String) -> Unit,
    compactHeight: Boolean,
    showCast: Boolean
) {
    // Read once so the three gradient stops below share the theme's surface colour at different
    // alphas.
    val colors = MaterialTheme.colorScheme
    // The gradient runs from nearly opaque surface at the start edge (0.96) to mostly transparent
    // at the end (0.18), so the backdrop shows through increasingly toward the end;
    // bleedingBackground receives the side-inset bleed from LocalSideInsetBleed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .bleedingBackground(
                brush = startToEndGradient(
                    0f to colors.surface.copy(alpha = 0.96f),
                    0.58f to colors.surface.copy(alpha = 0.76f),
                    1f to colors.surface.copy(alpha = 0.18f),
                ),
                bleed = LocalSideInsetBleed.current,
            )
            .padding(
                horizontal = if (compactHeight) SerieDetailTvTokens.horizontalPaddingCompact else SerieDetailTvTokens.horizontalPadding,
                vertical = if (compactHeight) SerieDetailTvTokens.verticalPaddingCompact else SerieDetailTvTokens.verticalPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The cast is passed only when showCast holds, and the skeleton flag only when the section
        // is allowed, so COMPACT screens get neither a cast row nor a skeleton.
        SerieHeroSection(
            data = data,
            posterFallback = itemData.cover,
            posterWidth = if (compactHeight) {
                SerieDetailTvTokens.posterWidthCompact
            } else {
                SerieDetailTvTokens.posterWidth
            },
            synopsisLines = if (compactHeight) 4 else 6,
            cast = if (showCast) cast else emptyList(),
            isEnriching = isEnriching && showCastSection,
            imdbUrl = imdbUrl,
            hasTrailer = hasTrailer,
            hasSeasons = seasonItems.isNotEmpty(),
            onTrailer = onTrailer,
            onFavoriteClick = onFavoriteClick,
            onBack = onBack,
        )

        // The seasons flag passed to the hero section and this condition come from the same list,
        // so focus links pointing down to SeasonList exist only when the carousel is composed.
        if (seasonItems.isNotEmpty()) {
            Spacer(Modifier.height(SerieDetailTvTokens.sectionGap))
            // Pressing up from the carousel targets the cast row when it is shown, otherwise the
            // favorite button. The season cover falls back to the grid item's cover when the
            // detail cover is blank.
            SeasonsCarousel(
                items = seasonItems,
                mediaSourceId = itemData.mediaSourceId,
                seriesStreamId = itemData.streamId,
                serieCover = data.cover.ifBlank { itemData.cover },
                focusElementUp = if (showCast) NewFocusElement.CastList else NewFocusElement.DetailFavoriteButton,
                cardHeight = if (compactHeight) SerieDetailTvTokens.seasonCardHeightCompact else SerieDetailTvTokens.seasonCardHeight,
                onSeasonClick = onSeasonClick,
                onSeasonLongClick = onSeasonLongClick,
                onBack = onBack,
                focusedSeasonId = focusedSeasonId,
            )
        }
    }
}

/**
 * Fills the card with the poster, using the fallback URL both as the downloader's fallback and as
 * the content description.
 */
@Composable
private fun ColumnScope.SeriePosterCardContent(
    coverFallback: String,
    posterSource: String,
) {
    // uniqueId is the poster URL itself, so a different cover is treated as a different image.
    MyImageDownloader(
        modifier = Modifier.fillMaxSize(),
        url = posterSource,
        uniqueId = posterSource,
        contentDescription = coverFallback,
        contentScale = ContentScale.Crop,
        urlFallback = coverFallback,
    )
}

// True when the move leaves the seasons row: vertically, or past its first or last item.
private fun isSeasonNavigationKey(
    focus: FocusInterfaceImpl<String>,
    seasonItems: List<SerieSeasonUi>,
    direction: FocusDirection?,
): Boolean {
    // Returns true for up and down in every case, and for left or right only at the ends. For
    // example, with 4 seasons, Right at index 3 or Left at index 0 leaves the row, while Right at
    // index 1 does not. The result is handed to focusZoneAnchor as the per-direction test.
    val currentIndex = focus.focusedIndex.value
    return direction == FocusDirection.Up ||
        direction == FocusDirection.Down ||
        (direction == FocusDirection.Left && currentIndex == 0) ||
        (direction == FocusDirection.Right && currentIndex == seasonItems.lastIndex)
}

// Moves focus one season left or right; uses the registered requester when the card is
// composed, otherwise scrolls the list to it. Always consumes the move.
internal fun moveFocusAcrossSeasons(
    focus: FocusInterfaceImpl<String>,
    items: List<SerieSeasonUi>,
    scope: CoroutineScope,
    direction: FocusDirection
): Boolean {
    // Works from the focus object's stored index, not from which card currently holds platform
    // focus.
    val index = focus.focusedIndex.value
    val target =
        when (direction) {
            // Left at index 0 gives -1 and Right at the last index gives size, and the indices
            // check turns both into null. Up and Down also give null.
            FocusDirection.Left -> index - 1
            FocusDirection.Right -> index + 1
            else -> null
        }?.takeIf { it in items.indices }
    // With no valid target nothing moves, yet the function still reports the move as handled.
    if (target != null) {
        // A requester exists only for cards that registered one, which is typically those
        // currently composed in the LazyRow.
        val requester = ZoneItemRequesters.get(NewFocusElement.SeasonList, target)
        if (requester != null) {
            requester.requestFocus()
        } else {
            // Off-screen target: moveWithinList receives the target index and key along with the
            // scope, and the focus object's scroll hook animates the list to that index.
            focus.moveWithinList(target, items[target].key, scope, true)
        }
    }
    return true
}

/**
 * Renders the season cards in a LazyRow that carries the focus-zone modifier, with side padding
 * equal to the focus padding so edge cards are not clipped.
 */
@Composable
private fun SeasonsCarouselRow(
    zoneModifier: Modifier,
    state: LazyListState,
    items: List<SerieSeasonUi>,
    cardHeight: Dp,
    onSeasonClick: (SerieSeasonUi) -> Unit,
    onSeasonLongClick: (SerieSeasonUi) -> Unit,
    focus: FocusInterfaceImpl<String>,
    scope: CoroutineScope,
    serieCover: String?,
    mediaSourceId: Long,
    seriesStreamId: Int,
) = LazyRow(
    modifier = Modifier.fillMaxWidth().then(zoneModifier),
    state = state,
    contentPadding =
        PaddingValues(
            horizontal = SerieDetailTvTokens.carouselFocusPadding,
        ),
    horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.seasonSpacing),
) {
    // Items are keyed by season key; projectSerieSeasons keeps keys unique, as LazyRow keys must
    // be. Each item's content comes from SeasonsCarouselItem and is invoked with this item scope
    // and the index.
    itemsIndexed(items, key = { _, season -> season.key }) { index, season ->
        SeasonsCarouselItem(
            items, cardHeight, onSeasonClick, onSeasonLongClick,
            focus, scope, serieCover.orEmpty(), mediaSourceId, seriesStreamId
        )(this, index)
    }
}

/**
 * Hero block: poster and information side by side, then the action row, then either the cast row
 * or its skeleton. The outer weight(1f) gives it all height the carousel does not take.
 */
@Composable
private fun ColumnScope.SerieHeroSection(
    data: UnifiedSerieDetail,
    posterFallback: String,
    posterWidth: Dp,
    synopsisLines: Int,
    cast: List<CastMember>,
    isEnriching: Boolean,
    imdbUrl: String?,
    hasTrailer: Boolean,
    hasSeasons: Boolean,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
) {
    // The weight needs the ColumnScope receiver, which is why this function extends ColumnScope.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // weight with fill = false lets the row shrink below its natural height when space is
        // short, and clipToBounds cuts off what no longer fits instead of letting it overlap the
        // action row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .clipToBounds(),
            horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.heroGap),
            verticalAlignment = Alignment.Top,
        ) {
            // Width is capped rather than fixed, so the poster can be narrower; its height follows
            // from the 2:3 ratio.
            SeriePosterCard(
                cover = data.cover,
                fallback = posterFallback,
                modifier = Modifier
                    .widthIn(max = posterWidth)
                    .aspectRatio(POSTER_ASPECT_RATIO),
            )
            // Takes all remaining row width after the poster and the heroGap spacing.
            SerieInformations(
                data = data,
                synopsisLines = synopsisLines,
                modifier = Modifier.weight(1f),
            )
        }
        // The action row always renders the favorite button; trailer and IMDb buttons depend on
        // their flags.
        SerieActionRow(
            hasTrailer = hasTrailer,
            imdbUrl = imdbUrl,
            hasSeasons = hasSeasons,
            onTrailer = onTrailer,
            onFavoriteClick = onFavoriteClick,
            onBack = onBack,
        )
        // Cast takes precedence over the skeleton; with no cast and no enrichment in progress,
        // nothing is drawn here.
        when {
            // Remembered per hasSeasons, so the lambda changes only when the season list appears
            // or disappears.
            cast.isNotEmpty() -> {
                // Focus going up from the cast row lands on the favorite button, or the season list when present
                val signalFocusUp = remember(hasSeasons) {
                    { AlternateFocus(NewFocusElement.DetailFavoriteButton, NewFocusElement.SeasonList.takeIf { hasSeasons }) }
                }
                // The two true flags are passed through positionally to CastRow.
                CastRow(
                    cast,
                    signalFocusUp,
                    onBack,
                    true,
                    true,
                    Modifier.fillMaxWidth(),
                )
            }
            // Placeholder while cast data is still loading.
            isEnriching -> CastRowSkeleton(true, true)
        }
    }
}

/**
 * Poster card using the large shape; the poster is drawn through SeriePosterCardContent.
 */
@Composable
private fun SeriePosterCard(
    cover: String?,
    fallback: String,
    modifier: Modifier = Modifier,
) {
    // The container colour shows wherever the image does not cover the card.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ),
    ) {
        // A null cover is passed as an empty URL, with the grid item's cover as fallback.
        SeriePosterCardContent(fallback, cover.orEmpty())
    }
}

/**
 * Width divided by height, as aspectRatio expects. For example, a 200 dp wide poster is 300 dp
 * tall.
 */
private const val POSTER_ASPECT_RATIO = 2f / 3f

/**
 * Title, metadata line and optional synopsis stacked with the content gap.
 */
@Composable
private fun SerieInformations(
    data: UnifiedSerieDetail,
    synopsisLines: Int,
    modifier: Modifier = Modifier,
) {
    // The modifier from the caller carries the weight that sizes this column inside the hero row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // Long titles stop at two lines with an ellipsis.
        Text(
            text = data.title,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.displaySmallEmphasized,
        )
        // Renders nothing when none of the four values yields text.
        SerieMetadataLine(
            rating = data.rating,
            releaseDate = data.releaseDate,
            genre = data.genre,
            director = data.director,
        )
        // A blank or missing plot drops the synopsis entirely instead of leaving an empty text
        // slot.
        data.plot
            ?.takeIf { it.isNotBlank() }
            ?.let {
                // The line limit is 4 on compact screens and 6 otherwise, passed in as
                // synopsisLines.
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = synopsisLines,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
    }
}

/**
 * Joins rating, year, genre and director into one bullet-separated line, preceded by a star when a
 * rating exists.
 */
@Composable
private fun SerieMetadataLine(
    rating: Double?,
    releaseDate: String?,
    genre: String?,
    director: String?,
) {
    // Entries are added in display order, so the rating, when present, is always the first item.
    val metadata =
        buildList {
            // Zero or negative ratings are hidden. Rounding to one decimal: 7.46 becomes 74.6,
            // rounds to 75, then 7.5, giving "7.5"; 8 gives "8.0".
            rating?.takeIf { it > 0 }?.let {
                add(
                    ((it * 10.0).roundToInt() / 10.0).toString(),
                )
            }
            // Keeps only the part before the first dash, so "2019-05-01" shows "2019"; a date with
            // no dash is shown whole.
            releaseDate?.substringBefore('-')?.takeIf { it.isNotBlank() }?.let(::add)
            // Turns "Action &amp; Adventure" into "Action & Adventure".
            genre
                ?.replace("&amp;", "&")
                ?.takeIf { it.isNotBlank() }
                ?.let(::add)
            // stringResource is called inside buildList, which works because the builder block
            // runs inline during composition.
            director
                ?.takeIf { it.isNotBlank() }
                ?.let { add(stringResource(Res.string.serie_director, it)) }
        }.takeIf { it.isNotEmpty() } ?: return

    // Only reached when at least one entry exists, because the early return above skips an empty
    // line.
    Row(
        horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses the same positive-rating test as the list above, so the star appears exactly when
        // the rating is the first entry.
        if (rating != null && rating > 0) {
            Icon(
                imageVector = myIcon(Res.drawable.ic_star),
                contentDescription = null,
                modifier = Modifier.size(SerieDetailTvTokens.ratingIconSize),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        // Bullets go between entries only: three entries give two bullets.
        metadata.forEachIndexed { index, item ->
            if (index > 0) {
                // Separator uses the muted colour so it reads weaker than the values.
                Text(
                    text = "•",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // Only the last entry gets weight(1f, fill = false), so it can shrink and ellipsize
            // when the row runs out of width, while earlier entries keep their full width.
            Text(
                text = item,
                modifier = if (index == metadata.lastIndex) Modifier.weight(1f, fill = false) else Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

// Action row of the series banner for TV, which places the favorite, trailer and IMDb buttons.
@Composable
private fun SerieActionRow(
    hasTrailer: Boolean,
    imdbUrl: String?,
    hasSeasons: Boolean,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
) {
    // Every button points down to the season list only when it exists; otherwise down gets no
    // explicit target.
    val down = if (hasSeasons) NewFocusElement.SeasonList else null
    // Buttons are laid out left to right in the order favorite, trailer, IMDb, and the left/right
    // focus links below follow that same order.
    Row(
        horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.actionGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Right from favorite skips to IMDb when there is no trailer, and has no target when
        // neither follows.
        FavoriteButton(
            onClick = onFavoriteClick,
            onBack = onBack,
            nextFocusRight = when {
                // The trailer takes priority as the right neighbour whenever it is rendered.
                hasTrailer -> NewFocusElement.PlayTrailer
                // A non-null IMDb URL is the same condition that renders the IMDb button below,
                // keeping the link and the button in step.
                imdbUrl != null -> NewFocusElement.ImdbButton
                else -> null
            },
            nextFocusDown = down,
        )
        // Rendered only when the banner found a non-blank trailer key.
        if (hasTrailer) {
            // Left always returns to favorite, since that is the only button that can precede the
            // trailer.
            PlayTrailer(
                onBack = onBack,
                onTrailer = onTrailer,
                // Skip ImdbButton when the IMDb row isn't actually rendered below.
                nextFocusRight = if (imdbUrl != null) NewFocusElement.ImdbButton else null,
                nextFocusDown = down,
                previousFocusLeft = NewFocusElement.DetailFavoriteButton,
            )
        }
        // An empty but non-null URL still renders the button, because only null is checked.
        if (imdbUrl != null) {
            // Clicking hands the URL to PlatformBrowser.openUrl.
            ImdbButton(
                onBack = onBack,
                onOpen = { PlatformBrowser.openUrl(imdbUrl) },
                previousFocusLeft = if (hasTrailer) {
                    // Left goes to the trailer when it sits between, otherwise straight back to
                    // favorite.
                    NewFocusElement.PlayTrailer
                } else {
                    // Without a trailer, IMDb is favorite's direct right neighbour.
                    NewFocusElement.DetailFavoriteButton
                },
                nextFocusDown = down,
            )
        }
    }
}

/**
 * Season carousel with a heading, edge hints and its own focus zone. The caller composes it only
 * with a non-empty list, which the focus seeding relies on when it reads items[seededIndex].
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun SeasonsCarousel(
    items: List<SerieSeasonUi>,
    mediaSourceId: Long,
    seriesStreamId: Int,
    serieCover: String,
    focusElementUp: NewFocusElement,
    cardHeight: Dp,
    onSeasonClick: (String) -> Unit,
    onSeasonLongClick: (String) -> Unit,
    onBack: () -> Unit,
    focusedSeasonId: String = "",
) {
    // Remembered without keys, so only the first composition's focusedSeasonId positions the list;
    // an unknown or empty id gives -1, coerced to 0.
    val initialIndex = remember {
        items.indexOfFirst { focusedSeasonId.isNotEmpty() && it.key == focusedSeasonId }.coerceAtLeast(0)
    }
    // Starts the list scrolled to the requested season, so it is visible before any focus restore
    // runs.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)

    // True when the first visible item is not item 0, meaning cards are hidden off the start edge.
    val hasPrevious by remember(state) {
        derivedStateOf {
            val info = state.layoutInfo.visibleItemsInfo.firstOrNull()
            info != null && info.index > 0
        }
    }
    // Keyed on items too because the check compares against items.lastIndex.
    val hasFollowing by remember(state, items) {
        derivedStateOf {
            // Hides the end hint only when the last item is visible and fully inside the viewport.
            // For example, with last.offset 900, size 200 and viewport end 1080, 1100 > 1080 so
            // the hint stays.
            val layout = state.layoutInfo
            // With nothing laid out yet, no end hint is shown.
            val last = layout.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            !(last.index >= items.lastIndex && last.offset + last.size <= layout.viewportEndOffset)
        }
    }

    // Scope used for intra-row moves that need to scroll before focusing.
    val scope = rememberCoroutineScope()
    // The focus object is remembered per items, so reading the up target through this state lets
    // it follow changes of focusElementUp without rebuilding focus.
    val upTarget = rememberUpdatedState(focusElementUp)

    // Last focused index, so a focus rebuilt for new items keeps the selection.
    var carriedIndex by remember { mutableIntStateOf(-1) }

    // Rebuilt whenever the item list changes; the carried index keeps the previous selection
    // position across the rebuild.
    val focus = remember(items) {
        // First build uses the requested season; later builds reuse the last focused index.
        // coerceIn clamps both, so a missing id (-1) becomes 0, and a carried index of 4 with only
        // 3 new items becomes 2.
        val seededIndex = (
            if (carriedIndex < 0) {
                items.indexOfFirst { focusedSeasonId.isNotEmpty() && it.key == focusedSeasonId }
            } else {
                carriedIndex
            }
            ).coerceIn(0, items.lastIndex)
        // The key and index flows are seeded together so they name the same season. The scroll
        // hook animates the LazyRow, and the alternate-focus lambda reports the current up target.
        FocusInterfaceImpl(
            MutableStateFlow(items[seededIndex].key),
            MutableStateFlow(seededIndex),
            NewFocusElement.SeasonList,
            ScrollToIndexInterfaceImpl<String> { state.animateScrollToItem(it) },
            { AlternateFocus(upTarget.value) },
        )
    }

    // These snapshots let the long-running effect below see the latest list and focus object
    // without restarting.
    val latestItems by rememberUpdatedState(items)
    val latestFocus by rememberUpdatedState(focus)

    // Restarted per focus object; each focused index is copied into carriedIndex for the next
    // rebuild.
    LaunchedEffect(focus) {
        focus.focusedIndex.collect { carriedIndex = it }
    }

    // Runs again only when the requested season id changes.
    LaunchedEffect(focusedSeasonId) {
        // No requested season means no restore; the seeded index stands.
        if (focusedSeasonId.isEmpty()) return@LaunchedEffect
        // Wait until the requested season is part of the list before restoring it.
        val list = snapshotFlow { latestItems }.first { seasons -> seasons.any { it.key == focusedSeasonId } }
        // The awaited list is known to contain the id, so idx is never -1 here.
        val idx = list.indexOfFirst { it.key == focusedSeasonId }
        // Restores through the latest focus object, which may have been rebuilt while this
        // coroutine waited.
        latestFocus.restoreSelectionOnEntry(idx, list[idx].key, this)
    }

    // The focus zone is attached only when hasFocusNeed is set; otherwise the row is a plain list.
    val zoneModifier = if (hasFocusNeed) {
        // Zone wiring: alternate targets become native edges, isSeasonNavigationKey decides which
        // directions count as leaving, and left/right inside the row go through
        // moveFocusAcrossSeasons.
        Modifier.focusZoneAnchor(
            NewFocusElement.SeasonList,
            { focus.alternateFocus.asNativeEdges() },
            { direction -> isSeasonNavigationKey(focus, items, direction) },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters.get(NewFocusElement.SeasonList, focus.focusedIndex.value)
                    ?: FocusRequester.Default
            },
            moveIntraZone = { direction -> moveFocusAcrossSeasons(focus, items, scope, direction) },
        )
    } else {
        // Without the zone, the LazyRow gets no extra focus handling.
        Modifier
    }

    // Heading above the row, spaced with the shared content gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
    ) {
        // The heading is indented by the same padding as the row's content, so it lines up with
        // the first card.
        Text(
            text = stringResource(Res.string.seasons),
            modifier = Modifier.padding(start = SerieDetailTvTokens.carouselFocusPadding),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmallEmphasized,
        )
        // A Box lets the edge hints overlay the row's start and end.
        Box(modifier = Modifier.fillMaxWidth()) {
            // Bring-into-view requests inside the row use a centring behaviour, with the same
            // horizontal padding as the row.
            ProvideCenterBringIntoView(
                PaddingValues(horizontal = SerieDetailTvTokens.carouselFocusPadding),
                Orientation.Horizontal,
            ) {
                // Season callbacks are wrapped here so the row deals in SerieSeasonUi while the
                // caller receives only the season key.
                SeasonsCarouselRow(
                    zoneModifier,
                    state,
                    items,
                    cardHeight,
                    { onSeasonClick(it.key) },
                    { onSeasonLongClick(it.key) },
                    focus,
                    scope,
                    serieCover,
                    mediaSourceId,
                    seriesStreamId,
                )
            }
            // Hints are drawn after the row inside the Box, so they paint over the cards.
            if (hasPrevious) {
                CarouselEdgeHint(Modifier.align(Alignment.CenterStart), true, cardHeight)
            }
            // Shown until the last card is fully in view.
            if (hasFollowing) {
                CarouselEdgeHint(Modifier.align(Alignment.CenterEnd), false, cardHeight)
            }
        }
    }
}

/**
 * Horizontal carousel hint at an edge: surface gradient + chevron.
 */
@Composable
private fun CarouselEdgeHint(
    modifier: Modifier,
    pointsLeft: Boolean,
    height: Dp,
) {
    // Both gradient ends use the surface colour so the hint blends into the banner background.
    val edgeBg = MaterialTheme.colorScheme.surface
    val chevronTint = MaterialTheme.colorScheme.onSurface
    // The opaque end always sits at the outer edge: the left hint fades from opaque to clear, the
    // right hint from clear to opaque.
    val gradient =
        if (pointsLeft) {
            startToEndGradient(listOf(edgeBg, edgeBg.copy(alpha = 0f)))
        } else {
            startToEndGradient(listOf(edgeBg.copy(alpha = 0f), edgeBg))
        }
    // The hint matches the card height, so it only covers the row's cards.
    Box(
        modifier = modifier
            .height(height)
            .width(SerieDetailTvTokens.carouselEdgeWidth)
            .background(gradient),
        contentAlignment = if (pointsLeft) Alignment.CenterStart else Alignment.CenterEnd,
    ) {
        // One "next" icon serves both edges; the left edge rotates it.
        Icon(
            imageVector = myIcon(Res.drawable.ic_navigate_next),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(horizontal = SerieDetailTvTokens.contentGap)
                    .offset(
                        x = if (pointsLeft) {
                            -SerieDetailTvTokens.carouselChevronOutsideOffset
                        } else {
                            // The chevron is shifted outward on either side, left for the start
                            // hint and right for the end hint.
                            SerieDetailTvTokens.carouselChevronOutsideOffset
                        },
                    )
                    .size(SerieDetailTvTokens.carouselChevronIconSize)
                    .graphicsLayer {
                        // The "next" chevron is mirrored when the hint points left.
                        rotationZ = if (pointsLeft) 180f else 0f
                        // Only the Z rotation varies; the X and Y rotations are written as 0f.
                        rotationX = 0f
                        rotationY = 0f
                    },
            tint = chevronTint,
        )
    }
}


/**
 * Content of one season card: number, name, episode count and artwork, with the watch overlay on
 * top.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
internal fun SeasonCard(
    watch: SeasonWatch,
    season: SerieSeasonUi,
    serieCover: String,
) {
    // Alias of the season parameter.
    val item = season
    // The Box stacks the card body and the watch overlay in the same bounds.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Text column on the start side, artwork column of fixed width on the end side.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all width left after the artwork.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = SerieDetailTvTokens.seasonContentPadding,
                        vertical = SerieDetailTvTokens.seasonContentVerticalPadding,
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Large label shows the number, or the raw key for unnumbered seasons.
                Text(
                    text = item.number?.toString() ?: item.key,
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.displaySmallEmphasized,
                )
                // Without a name, the season_number resource is formatted with the number, or with
                // the key when there is none.
                Text(
                    text = item.name ?: stringResource(Res.string.season_number, item.number ?: item.key),
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmallEmphasized,
                )
                // episodeCount may be null in SerieSeasonUi; projectSerieSeasons always sets it,
                // and the line is omitted when it is null.
                item.episodeCount?.let { count ->
                    Text(
                        text = pluralStringResource(Res.plurals.detail_episode_count, count, count),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Fixed-width artwork area whose secondary container colour shows until an image
            // draws.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(SerieDetailTvTokens.seasonArtworkWidth)
                    .background(MaterialTheme.colorScheme.secondaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // Falls back to the series cover when the season has none; the downloader then
                // gets an empty URL with the series cover as fallback.
                if (item.cover != null || serieCover.isNotBlank()) {
                    // seasonArtworkErrorPlaceHolder is passed as the downloader's error
                    // placeholder.
                    MyImageDownloader(
                        url = item.cover ?: "",
                        urlFallback = serieCover,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        errorPlaceHolder = seasonArtworkErrorPlaceHolder,
                    )
                } else {
                    // Shown when neither a season cover nor a series cover exists.
                    Icon(
                        imageVector = myIcon(Res.drawable.ic_tvshow),
                        contentDescription = null,
                        modifier = Modifier.size(SerieDetailTvTokens.seasonFallbackIconSize),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            }
        }
        // Composed last within the Box, so it is drawn above the card content.
        SeasonWatchOverlay(watch = watch)
    }
}


