/*
 * Builds the mobile detail screen for a VOD item as one scrolling lazy column: hero, play button,
 * secondary actions, then optional metadata, plot and cast. Values come from UnifiedVodDetail,
 * with the grid item's cover and name used when the detail lacks them, and every callback is
 * passed through unchanged. One list state drives both the column and a derived scroll offset that
 * is handed to the hero. Sections with blank data are left out of the list, and the cast section
 * shows a skeleton while enrichment is still running and no cast has arrived.
 */
package com.norleren.app.ui.composable.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.data.detail.unified.UnifiedVodDetail
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.generic.cards.WatchProgressOverlayFor
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.offlinemedia.rememberOfflineDownloadAction
import com.norleren.app.ui.composable.ott.formatDuration
import com.norleren.app.ui.composable.ott.cast.CastRow
import com.norleren.app.ui.composable.ott.cast.CastRowSkeleton
import com.norleren.app.ui.composable.ott.mobile.DetailActionButton
import com.norleren.app.ui.composable.ott.mobile.DetailActionRow
import com.norleren.app.ui.composable.ott.mobile.DetailHero
import com.norleren.app.ui.composable.ott.mobile.DetailMetadataBlock
import com.norleren.app.ui.composable.ott.mobile.DetailMobileTokens
import com.norleren.app.ui.composable.ott.mobile.MetaItem
import com.norleren.app.ui.composable.ott.mobile.detailGenres
import com.norleren.app.ui.composable.ott.mobile.rememberDetailHeroHeight
import com.norleren.app.utils.extension.nullIfBlank
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_imdb
import ixlatia.composeapp.generated.resources.favorites_short
import ixlatia.composeapp.generated.resources.ic_folder_star
import ixlatia.composeapp.generated.resources.ic_person
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.ic_youtube
import ixlatia.composeapp.generated.resources.serie_director
import ixlatia.composeapp.generated.resources.trailer
import ixlatia.composeapp.generated.resources.watch
import org.jetbrains.compose.resources.stringResource

/**
 * Mobile long-scroll detail: hero info, then a single column of sections — play, secondary
 * actions (favorite/download/trailer/imdb), metadata, plot and cast.
 */
@Composable
fun MobileVodLayout(
    vodDetailData: UnifiedVodDetail,
    itemData: MyGenericDataItemGrid,
    cast: List<CastMember>,
    imdbUrl: String?,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    isEnriching: Boolean = false
) {
    val heroHeight = rememberDetailHeroHeight()
    // A missing cover becomes an empty string, which the hero arguments below treat as blank so
    // that the backdrop and cover fallbacks take over.
    val posterUrl = vodDetailData.coverImageUrl ?: ""
    // The genre list is joined with commas before parsing, so ["Drama", "Crime"] reaches
    // detailGenres as "Drama,Crime". It is keyed on the list so it is only recomputed when the
    // genres change.
    val genres = remember(vodDetailData.genre) { detailGenres(vodDetailData.genre?.joinToString(",")) }
    // A blank director counts as absent. This decides both whether the metadata section exists and
    // whether it gets a director line.
    val director = vodDetailData.director.nullIfBlank()

    // Scroll offset of the hero while it is the first visible item; 0 once it has scrolled away.
    val listState = rememberLazyListState()
    // derivedStateOf makes readers change only when the computed value changes. Once the hero is
    // off screen the value stays 0f, so further scrolling deeper in the list does not update it.
    val scrollPx by remember {
        derivedStateOf {
            if (listState.firstVisibleItemIndex == 0) {
                listState.firstVisibleItemScrollOffset.toFloat()
            } else {
                0f
            }
        }
    }
    // This is the shared horizontal inset for every section below the hero. Sections append their
    // own top padding to it, so the hero alone spans the full edge-to-edge width.
    val sideMargins = Modifier
        .fillMaxWidth()
        .padding(horizontal = DetailMobileTokens.screenPaddingH)

    // The bottom padding adds the navigation-bar inset to the section gap, so the last section can
    // scroll clear of the system bar.
    MyLazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = DetailMobileTokens.sectionGap + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(DetailMobileTokens.itemGap),
        state = listState
    ) {
        // Each section has a fixed key, so sections that appear or disappear, such as cast after
        // enrichment, do not disturb the item state of the others.
        item(key = "hero") {
            // The title is trimmed and falls back to the grid item's name. The meta line keeps
            // only a positive year, a formatted non-blank duration and a non-blank country, joined
            // with " · ". For example, year 2019, a blank duration and country "FR" give "2019 ·
            // FR". It is null when none of them is present.
            DetailHero(
                backdropUrl = vodDetailData.calculatedBackdropUrl.nullIfBlank() ?: posterUrl,
                fallbackCoverUrl = posterUrl.nullIfBlank() ?: itemData.cover,
                posterUrl = posterUrl,
                itemData = itemData,
                title = vodDetailData.title?.trim().nullIfBlank() ?: itemData.name,
                metaLine = listOfNotNull(
                    vodDetailData.releaseYear?.takeIf { it > 0 }?.toString(),
                    vodDetailData.duration.nullIfBlank()?.let { formatDuration(it) },
                    vodDetailData.country.nullIfBlank()
                ).takeIf { it.isNotEmpty() }?.joinToString(" · "),
                rating = vodDetailData.rating,
                heroHeight = heroHeight,
                scrollOffsetPx = scrollPx,
                watchProgressOverlay = {
                    WatchProgressOverlayFor(
                        mediaSourceId = itemData.mediaSourceId,
                        contentTypeId = itemData.contentType.id,
                        itemId = itemData.streamId,
                        modifier = Modifier.matchParentSize()
                    )
                }
            )
        }
        // Play is the only full-width button, and it sits just under the hero with an item gap of
        // top padding.
        item(key = "play") {
            Button(
                onClick = onPlay,
                modifier = sideMargins
                    .padding(top = DetailMobileTokens.itemGap)
            ) {
                Text(stringResource(Res.string.watch))
            }
        }
        item(key = "actions") {
            VodSecondaryActions(
                itemData = itemData,
                trailer = vodDetailData.trailer,
                imdbUrl = imdbUrl,
                onTrailer = onTrailer,
                onFavoriteClick = onFavoriteClick,
                onBack = onBack,
                modifier = sideMargins
            )
        }
        // The metadata item is emitted only when there is at least one genre or a director, so an
        // empty block never takes up space.
        if (genres.isNotEmpty() || director != null) {
            // Director may wrap onto a second line instead of being cut off.
            item(key = "metadata") {
                // The extra slot is null when there is no director, so the block then shows genres
                // alone.
                DetailMetadataBlock(
                    genres = genres,
                    modifier = sideMargins,
                    extra = director?.let {
                        {
                            MetaItem(
                                Res.drawable.ic_person,
                                stringResource(Res.string.serie_director, it),
                                maxLines = 2
                            )
                        }
                    }
                )
            }
        }
        // The plot section exists only for a non-blank description.
        vodDetailData.description.nullIfBlank()?.let { desc ->
            item(key = "plot") {
                Text(
                    text = desc,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = sideMargins
                        .padding(top = DetailMobileTokens.sectionGap)
                )
            }
        }
        // The cast item is kept while enrichment runs even with an empty cast. If enrichment
        // finishes with no cast, the item is removed from the list.
        if (cast.isNotEmpty() || isEnriching) {
            item(key = "cast") {
                val castModifier = sideMargins
                    .padding(top = DetailMobileTokens.sectionGap)
                // When real cast members are present they replace the skeleton inside the same
                // keyed item.
                if (cast.isNotEmpty()) {
                    CastRow(cast = cast, edges = { AlternateFocus() }, onBack = onBack, isTv = false, modifier = castModifier)
                } else {
                    CastRowSkeleton(false, modifier = castModifier)
                }
            }
        }
    }
}

/**
 * Lays out the row of optional actions under the play button. Favorite is always shown, while
 * download, trailer and IMDb appear only when their data is available.
 */
@Composable
private fun VodSecondaryActions(
    itemData: MyGenericDataItemGrid,
    trailer: String?,
    imdbUrl: String?,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The download action can be null, and in that case no download button is added.
    val downloadAction = rememberOfflineDownloadAction(item = itemData)

    DetailActionRow(modifier = modifier) {
        DetailActionButton(
            icon = Res.drawable.ic_folder_star,
            label = stringResource(Res.string.favorites_short),
            onClick = onFavoriteClick,
        )
        // The icon, label and click handler all come from the download action, so its state
        // controls what this button shows and does.
        downloadAction?.let {
            DetailActionButton(
                icon = it.icon,
                label = it.text,
                onClick = it.onClick,
            )
        }
        // The trailer string is only checked for blankness here. Pressing the button calls
        // onTrailer rather than using the string itself.
        if (!trailer.isNullOrBlank()) {
            DetailActionButton(
                icon = Res.drawable.ic_youtube,
                label = stringResource(Res.string.trailer),
                onClick = onTrailer,
            )
        }
        // This button opens the IMDb URL directly in the platform browser instead of going through
        // a callback.
        imdbUrl?.let { url ->
            DetailActionButton(
                icon = Res.drawable.ic_url,
                label = stringResource(Res.string.detail_imdb),
                onClick = { PlatformBrowser.openUrl(url) },
            )
        }
    }
}
