/*
 * Builds the phone detail screen for a serie as one lazy column: a hero header, an action row,
 * then optional metadata, plot and cast items, and finally one row per season. MobileSerieLayout
 * derives the season rows and episode total once per data change and reads the list's scroll
 * position to drive the hero. It forwards every tap to the caller's callbacks, passing the season
 * key for season rows. SeasonEditorialRow picks a thumbnail width from LocalScreenSizeInfo and
 * stacks a watch overlay over SeasonThumbnail, which layers a downloaded image over a numbered
 * fallback. The only held state is remembered derived values, the list state and each row's
 * interaction source.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.stats.SeasonWatch
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.generic.cards.SeasonWatchOverlay
import com.norleren.app.ui.composable.global.generic.cards.WatchProgressOverlayForGridItem
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.ott.cast.CastRow
import com.norleren.app.ui.composable.ott.cast.CastRowSkeleton
import com.norleren.app.ui.composable.ott.mobile.DetailActionButton
import com.norleren.app.ui.composable.ott.mobile.DetailActionRow
import com.norleren.app.ui.composable.ott.mobile.DetailHero
import com.norleren.app.ui.composable.ott.mobile.DetailMetadataBlock
import com.norleren.app.ui.composable.ott.mobile.DetailMobileTokens
import com.norleren.app.ui.composable.ott.mobile.MetaItem
import com.norleren.app.ui.composable.ott.mobile.SectionHeader
import com.norleren.app.ui.composable.ott.mobile.detailGenres
import com.norleren.app.ui.composable.ott.mobile.detailYear
import com.norleren.app.ui.composable.ott.mobile.rememberDetailHeroHeight
import com.norleren.app.ui.composable.serie.episodes.secondaryContentColor
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.extension.nullIfBlank
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.downloader.MyImageDownloader

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_episode_count
import ixlatia.composeapp.generated.resources.detail_imdb
import ixlatia.composeapp.generated.resources.detail_season_count
import ixlatia.composeapp.generated.resources.favorites_short
import ixlatia.composeapp.generated.resources.ic_folder_star
import ixlatia.composeapp.generated.resources.ic_navigate_next
import ixlatia.composeapp.generated.resources.ic_person
import ixlatia.composeapp.generated.resources.ic_tvshow
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.ic_youtube
import ixlatia.composeapp.generated.resources.season_number
import ixlatia.composeapp.generated.resources.seasons
import ixlatia.composeapp.generated.resources.serie_director
import ixlatia.composeapp.generated.resources.trailer

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** Splits comma- or slash-separated lists. */
private val ListSeparatorRegex = Regex("\\s*[,/]\\s*")

/**
 * Phone layout for the unified serie detail screen: backdrop header via [DetailHero],
 * icon action row, structured metadata, plot, cast, then a section of editorial season
 * rows. Season taps are reported through [onSeasonClick] / [onSeasonLongClick].
 */
@Composable
fun MobileSerieLayout(
    data: UnifiedSerieDetail,
    itemData: MyGenericDataItemGrid,
    cast: List<CastMember>,
    isEnriching: Boolean,
    imdbUrl: String?,
    trailerKey: String?,
    onTrailer: () -> Unit,
    onSeasonClick: (seasonKey: String) -> Unit,
    onSeasonLongClick: ((seasonKey: String) -> Unit)?,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
) {
    // Computed once here and handed to DetailHero, so the header height does not depend on the
    // hero item's own composition.
    val heroHeight = rememberDetailHeroHeight()
    // Keyed on both the seasons and the episodes, so the projection reruns only when either value
    // changes (remember compares keys with equals), not on every recomposition.
    val seasonItems = remember(data.seasons, data.episodes) { projectSerieSeasons(data.seasons, data.episodes) }
    // Seasons with a null episodeCount add nothing; for example, counts 10, null and 8 give a
    // total of 18.
    val episodeTotal = remember(seasonItems) { seasonItems.sumOf { it.episodeCount ?: 0 } }
    val listState = rememberLazyListState()
    // Reports the scroll offset only while the hero (index 0) is the first visible item: 120 px
    // scrolled into the hero gives 120f. Once the hero leaves the top the value stays at 0f, so
    // further scrolling no longer changes what readers of heroScroll see.
    val heroScroll by remember { derivedStateOf { if (listState.firstVisibleItemIndex == 0) listState.firstVisibleItemScrollOffset.toFloat() else 0f } }
    // Shared by every item below the hero so all sections line up with the same horizontal screen
    // padding.
    val sideMargins = Modifier.fillMaxWidth().padding(horizontal = DetailMobileTokens.screenPaddingH)
    // The bottom content padding adds the navigation bar inset to the section gap, so the last
    // season row can scroll clear of the system navigation bar.
    MyLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            bottom = DetailMobileTokens.sectionGap + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
        ),
        verticalArrangement = Arrangement.spacedBy(DetailMobileTokens.itemGap),
        state = listState,
    ) {
        // Every item has a fixed string key, so items keep their identity when the optional
        // sections in between appear or disappear.
        item(key = "hero") {
            // A blank backdrop falls back to the serie cover, and DetailHero also receives
            // itemData.cover as a further fallback.
            val heroBackdrop = data.backdrop.ifBlank { data.cover }
            // Collects up to three parts (year, season count, episode count) joined by " · ". For
            // example, a year, 3 seasons and 24 episodes give three parts. When no part is present
            // the result is null rather than an empty string.
            val metaLine = buildList {
                detailYear(data.releaseDate)?.let { add(it) }
                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                if (seasonItems.isNotEmpty()) add(pluralStringResource(Res.plurals.detail_season_count, seasonItems.size, seasonItems.size))
                if (episodeTotal > 0) add(pluralStringResource(Res.plurals.detail_episode_count, episodeTotal, episodeTotal))
            }.takeIf { it.isNotEmpty() }?.joinToString(" · ")
            DetailHero(
                backdropUrl = heroBackdrop,
                fallbackCoverUrl = itemData.cover,
                posterUrl = data.cover,
                itemData = itemData,
                title = data.title,
                metaLine = metaLine,
                rating = data.rating,
                heroHeight = heroHeight,
                scrollOffsetPx = heroScroll,
                watchProgressOverlay = {
                    WatchProgressOverlayForGridItem(
                        mediaSourceId = itemData.mediaSourceId,
                        contentType = itemData.contentType,
                        streamId = itemData.streamId,
                        modifier = Modifier.matchParentSize(),
                    )
                },
            )
        }

        // The favourites button is always shown, while the trailer and IMDb buttons depend on
        // their inputs.
        item(key = "actions") {
            DetailActionRow(modifier = sideMargins) {
                DetailActionButton(
                    icon = Res.drawable.ic_folder_star,
                    label = stringResource(Res.string.favorites_short),
                    onClick = onFavoriteClick,
                )
                // Shown only for a non-null, non-blank key; the key itself is not passed along,
                // and onTrailer is the caller's responsibility.
                if (trailerKey.isNullOrBlank().not()) {
                    DetailActionButton(
                        icon = Res.drawable.ic_youtube,
                        label = stringResource(Res.string.trailer),
                        onClick = onTrailer,
                    )
                }
                // Only a null URL hides the button. Because imdbUrl is a parameter, the click
                // lambda captures it as a non-null String.
                if (imdbUrl != null) {
                    DetailActionButton(
                        icon = Res.drawable.ic_url,
                        label = stringResource(Res.string.detail_imdb),
                        onClick = { PlatformBrowser.openUrl(imdbUrl) },
                    )
                }
            }
        }

        // Evaluated in the list builder, outside any item, so the metadata item is added only when
        // it has something to show.
        val genres = detailGenres(data.genre)
        val director = data.director.nullIfBlank()
        // The metadata item is skipped entirely when there are no genres and nullIfBlank yields
        // null for the director.
        if (genres.isNotEmpty() || director != null) {
            item(key = "metadata") {
                DetailMetadataBlock(
                    genres = genres,
                    modifier = sideMargins,
                    extra = director?.let {
                        {
                            // The extra slot lambda is built only when a director exists;
                            // otherwise extra is null.
                            MetaItem(
                                iconRes = Res.drawable.ic_person,
                                text = stringResource(Res.string.serie_director, it),
                                maxLines = 2,
                            )
                        }
                    },
                )
            }
        }

        // A plot for which nullIfBlank yields null adds no item, so no empty text block takes up a
        // section gap.
        val plot = data.plot.nullIfBlank()
        if (plot != null) {
            item(key = "plot") {
                Text(
                    text = plot,
                    modifier = sideMargins.padding(top = DetailMobileTokens.sectionGap),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // While enrichment runs with no cast yet, a skeleton holds the section's place; once cast
        // arrives the real row replaces it under the same key. With an empty cast and no
        // enrichment, the section is omitted.
        if (cast.isNotEmpty() || isEnriching) {
            item(key = "cast") {
                val castModifier = sideMargins.padding(top = DetailMobileTokens.sectionGap)
                if (cast.isNotEmpty()) {
                    // isTv = false selects the touch variant, and edges supplies a fresh
                    // AlternateFocus.
                    CastRow(cast = cast, edges = { AlternateFocus() }, onBack = onBack, isTv = false, modifier = castModifier)
                } else {
                    CastRowSkeleton(false, modifier = castModifier)
                }
            }
        }

        // The header and the season rows are added only together, so a header never appears
        // without at least one row.
        if (seasonItems.isNotEmpty()) {
            item(key = "seasons-header") {
                SectionHeader(
                    title = stringResource(Res.string.seasons),
                    modifier = sideMargins.padding(top = DetailMobileTokens.sectionGap),
                )
            }
            // Season keys become lazy list keys, so they must be unique within the list. Compose
            // rejects duplicate keys, and they must not equal the fixed keys used above.
            items(count = seasonItems.size, key = { seasonItems[it].key }) { idx ->
                val season = seasonItems[idx]
                SeasonEditorialRow(
                    season = season,
                    fallbackCover = data.cover,
                    onClick = { onSeasonClick(season.key) },
                    onLongClick = onSeasonLongClick?.let { longClick -> { longClick(season.key) } },
                    modifier = sideMargins,
                )
            }
        }
    }
}

/**
 * Editorial season row: a 16:9 thumbnail with a watch overlay, the season name,
 * episode count + air year, and a trailing chevron.
 */
@Composable
fun SeasonEditorialRow(
    season: SerieSeasonUi,
    fallbackCover: String,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    watch: SeasonWatch = SeasonWatch.None,
) {
    // The same shape clips the click area and shapes the Surface, so the press feedback follows
    // the rounded corners.
    val shape = MaterialTheme.shapes.large
    // Remembered so the interaction source, and any press in progress, survives recomposition of
    // the row.
    val interactionSource = remember { MutableInteractionSource() }
    // myCombinedClickableTvAndMobile's long-click callback takes a Boolean, which this row
    // ignores.
    Surface(
        modifier = modifier
            .clip(shape)
            .myCombinedClickableTvAndMobile(
                onClick = { onClick() },
                onLongClick = onLongClick?.let { longClick ->
                    { _: Boolean -> longClick() }
                },
                interactionSource = interactionSource,
            ),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        contentColor = MaterialTheme.colorScheme.onSurface,
    ) {
        // The thumbnail width follows the orientation and the adaptive width category.
        val size = LocalScreenSizeInfo.current
        // Landscape is checked first, so it wins over the width category; in portrait, only a
        // COMPACT width gets the compact size, and every other width gets the tablet size.
        val thumbnailWidth = when {
            size.isPortrait().not() -> SerieMobileTokens.seasonThumbWidthLandscape
            size.widthCategory() == ScreenSizeInfo.WidthEnum.COMPACT -> SerieMobileTokens.seasonThumbWidthCompact
            else -> SerieMobileTokens.seasonThumbWidthTablet
        }
        Row(
            modifier = Modifier.padding(DetailMobileTokens.cardPadding),
            horizontalArrangement = Arrangement.spacedBy(DetailMobileTokens.cardContentGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed-width box sets the thumbnail's size, and matchParentSize lets the overlay
            // cover exactly that area.
            Box(
                modifier = Modifier.width(thumbnailWidth),
            ) {
                // The season's own cover is tried first, then the serie cover, and a null result
                // leaves only the numbered fallback.
                val thumbUrl = season.cover.nullIfBlank() ?: fallbackCover.nullIfBlank()
                SeasonThumbnail(
                    url = thumbUrl,
                    seasonNumber = season.number,
                    modifier = Modifier.fillMaxWidth(),
                )
                // watch defaults to SeasonWatch.None, and MobileSerieLayout never passes it, so
                // rows built there always get the default.
                SeasonWatchOverlay(
                    watch = watch,
                    modifier = Modifier.matchParentSize().clip(MaterialTheme.shapes.medium),
                )
            }
            // weight(1f) gives the text column whatever width remains between the thumbnail and
            // the chevron.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Falls back from the name, to the formatted season number, to the key with its
                // first character uppercased; a key of "specials" with no name or number shows
                // "Specials".
                val displayName = season.name.nullIfBlank()
                    ?: season.number?.let { stringResource(Res.string.season_number, it) }
                    ?: season.key.replaceFirstChar { it.uppercaseChar() }
                Text(
                    text = displayName,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                SeasonSecondaryMetadata(
                    episodeCount = season.episodeCount,
                    airDate = season.airDate,
                )
            }
            // The chevron is decorative, so it has no content description.
            Icon(
                imageVector = myIcon(Res.drawable.ic_navigate_next),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Renders the episode count and air year on one line. A count of 0 or null is left out, and when
 * neither fact exists nothing is emitted at all.
 */
@Composable
private fun SeasonSecondaryMetadata(
    episodeCount: Int?,
    airDate: String?,
) {
    val facts = buildList {
        if (episodeCount != null && episodeCount > 0) {
            add(pluralStringResource(Res.plurals.detail_episode_count, episodeCount, episodeCount))
        }
        detailYear(airDate)?.let { add(it) }
    }
    // Returning early avoids an empty Text that would still take up a line under the title.
    if (facts.isEmpty()) return
    Text(
        text = facts.joinToString(" · "),
        style = MaterialTheme.typography.bodySmall,
        color = secondaryContentColor(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Season artwork thumbnail with a fixed 16:9 frame. The image is cropped to fill the
 * frame and drawn over the season-number fallback; without a URL only the fallback
 * is shown.
 */
@Composable
private fun SeasonThumbnail(
    url: String?,
    seasonNumber: Int?,
    modifier: Modifier = Modifier,
) {
    val shape = MaterialTheme.shapes.medium
    // The aspect ratio is applied on top of the caller's modifier. With fillMaxWidth in a 160 dp
    // box, the height becomes 90 dp.
    val slot = modifier.aspectRatio(16f / 9f)
    // Without a URL there is no download, and the fallback alone fills the 16:9 slot.
    if (url == null) {
        SeasonThumbnailFallback(
            seasonNumber = seasonNumber,
            shape = shape,
            modifier = slot,
        )
        return
    }
    // Box draws its children in order, so the image is drawn over the fallback.
    Box(
        modifier = slot,
    ) {
        // The fallback sits underneath the image.
        SeasonThumbnailFallback(
            seasonNumber = seasonNumber,
            shape = shape,
            modifier = Modifier.fillMaxSize(),
        )
        // Both modifiers clip to the same medium shape so the image matches the fallback's
        // corners. The border is drawn with the scrim colour at 60% alpha.
        MyImageDownloader(
            modifierSuccess = Modifier.fillMaxSize().clip(shape),
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .border(1.dp, MaterialTheme.colorScheme.scrim.copy(alpha = 0.6f), shape),
            url = url,
            // Crop fills the 16:9 frame without stretching the image.
            contentScale = ContentScale.Crop,
            loadingPlaceHolder = seasonThumbnailLoadingPlaceHolder,
            errorPlaceHolder = null,
        )
    }
}

/**
 * Cover shown beneath a [SeasonThumbnail] image (and used alone when there is no URL):
 * the season number on a soft surface, or an icon when there is no number at all.
 */
@Composable
private fun SeasonThumbnailFallback(
    seasonNumber: Int?,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    // surfaceContainerHighest sets the fallback apart from the row's surfaceContainerHigh
    // background.
    Surface(
        modifier = modifier,
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (seasonNumber != null) {
                // Pads to at least two digits: 3 shows "03", 12 shows "12", and 100 stays "100".
                Text(
                    text = seasonNumber.toString().padStart(2, '0'),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            } else {
                // Used when the season has no number, so the frame is never left blank.
                Icon(
                    imageVector = myIcon(Res.drawable.ic_tvshow),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}
