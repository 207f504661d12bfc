/*
 * Renders the TV detail banner for a VOD item: a background image under a gradient, a hero row
 * with the poster and text details, a row of action buttons, and an optional cast row.
 * VodBannerForTv works out the screen-height flags, which actions exist and which background URLs
 * to try, then passes them down. VodPosterCard, VodInformations and VodMetadataLine draw the hero
 * row, and VodActionRow lays out the buttons. Focus moves left and right by index through the
 * ordered actionZones list. Every button points down to the cast list only when the cast row is
 * shown.
 */
package com.norleren.app.ui.composable.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.data.detail.unified.UnifiedVodDetail
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.native_.EntryFocusOnPrimaryAction
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedingBackground
import com.norleren.app.ui.composable.offlinemedia.OfflineMediaDownloadButton
import com.norleren.app.ui.composable.ott.FavoriteButton
import com.norleren.app.ui.composable.ott.ImdbButton
import com.norleren.app.ui.composable.ott.PlayButton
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

import java.awt.Desktop

import kotlin.math.roundToInt

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.serie_director

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * TV layout of the VOD detail banner.
 */
@Composable
fun VodBannerForTv(
    vodDetailData: UnifiedVodDetail,
    itemData: MyGenericDataItemGrid,
    cast: List<CastMember>,
    imdbUrl: String?,
    onTrailer: () -> Unit,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onFavoriteClick: () -> Unit,
    /**
     * When `true` and the cast is still empty, a skeleton is rendered in the cast slot.
     */
    isEnriching: Boolean = false,
) {
    // isCompact is true for any content-height category other than EXPANDED. It selects the
    // smaller paddings, the narrower poster and four synopsis lines instead of six.
    val screenSizeInfo = LocalScreenSizeInfo.current
    val isCompact = screenSizeInfo.screenContentSize().heightCategory() != ScreenSizeInfo.HeightEnum.EXPANDED
    // hasRoomForCast reads the screen info's own height category, not the content size, and is
    // false only for COMPACT. It gates both the real cast row and its skeleton.
    val hasRoomForCast = screenSizeInfo.heightCategory() != ScreenSizeInfo.HeightEnum.COMPACT

    // The action row only points down to the cast list when the cast row is visible.
    val showCastRow = hasRoomForCast && cast.isNotEmpty()
    // Passed as the down target to every action button. It is null whenever the cast row is hidden
    // because of height or an empty cast.
    val castSectionTarget = when {
        showCastRow -> NewFocusElement.CastList
        else -> null
    }

    // A trailer action needs both AWT desktop support and a non-blank trailer value.
    // Desktop.isDesktopSupported() is false on headless JVMs, so the trailer button is dropped
    // there even when a trailer exists.
    val hasTrailer = Desktop.isDesktopSupported() && !vodDetailData.trailer.isNullOrBlank()
    val offlineMediaCoordinator = koinInject<OfflineMediaCoordinator>()
    // The coordinator is resolved from Koin, and its answer decides whether the download action
    // joins the focus chain and is drawn.
    val canDownload = offlineMediaCoordinator.isDownloadable(itemData)

    // Flat horizontal focus chain: every action (Play / Favorite / Trailer / Download / IMDB) is a peer zone.
    val actionZones = remember(hasTrailer, canDownload, imdbUrl) {
        // The insertion order is the left-to-right focus order, and it must match the order in
        // which VodActionRow emits the buttons. Play and Favorite are always present. For example,
        // with no trailer, a downloadable item and no IMDB URL, the list is [PlayButton,
        // DetailFavoriteButton, OfflineDownloadButton]. Favorite's right neighbour is then the
        // download button.
        buildList {
            add(NewFocusElement.PlayButton)
            add(NewFocusElement.DetailFavoriteButton)
            if (hasTrailer) add(NewFocusElement.PlayTrailer)
            if (canDownload) add(NewFocusElement.OfflineDownloadButton)
            if (imdbUrl != null) add(NewFocusElement.ImdbButton)
        }
    }

    // Candidates are ordered by priority: backdrop, then detail cover, then grid cover. Nulls and
    // blanks are dropped, and distinct() keeps the first of any repeats. If the detail cover and
    // grid cover are the same URL and the backdrop is null, only one candidate remains and there
    // are no fallbacks.
    val backgroundCandidates = remember(
        vodDetailData.calculatedBackdropUrl,
        vodDetailData.coverImageUrl,
        itemData.cover,
    ) {
        listOfNotNull(
            vodDetailData.calculatedBackdropUrl,
            vodDetailData.coverImageUrl,
            itemData.cover,
        ).filter { it.isNotBlank() }.distinct()
    }

    // The first candidate is the primary image and the rest are tried in order as fallbacks. When
    // every candidate was filtered out, an empty string is passed as the cover.
    ZIndexedWithImageDownloader(
        cover = backgroundCandidates.firstOrNull() ?: "",
        additionalFallbackUrls = backgroundCandidates.drop(1),
        content = {
            val surface = MaterialTheme.colorScheme.surface
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .bleedingBackground(
                        brush = startToEndGradient(
                            0.0f to surface.copy(alpha = 0.96f),
                            0.58f to surface.copy(alpha = 0.76f),
                            1.0f to surface.copy(alpha = 0.18f),
                        ),
                        // Extends the gradient under the side insets.
                        bleed = LocalSideInsetBleed.current,
                    )
                    .padding(
                        horizontal = if (isCompact) VodDetailTvTokens.horizontalPaddingCompact else VodDetailTvTokens.horizontalPadding,
                        vertical = if (isCompact) VodDetailTvTokens.verticalPaddingCompact else VodDetailTvTokens.verticalPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(VodDetailTvTokens.contentGap),
                horizontalAlignment = Alignment.Start,
            ) {
                // The poster has a fixed width, and its height follows from the 2:3 aspect ratio.
                // The information column takes whatever width is left through weight(1f).
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(VodDetailTvTokens.heroGap),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The poster uses the detail cover rather than the backdrop, with the grid
                    // cover as its fallback. So the poster can differ from the background image.
                    VodPosterCard(
                        cover = vodDetailData.coverImageUrl ?: "",
                        fallback = itemData.cover,
                        modifier = Modifier
                            .width(if (isCompact) VodDetailTvTokens.posterWidthCompact else VodDetailTvTokens.posterWidth)
                            .aspectRatio(2f / 3f),
                    )
                    // The synopsis gets four lines on compact heights and six otherwise, so the
                    // hero row leaves space for the actions and cast below.
                    VodInformations(
                        data = vodDetailData,
                        titleFallback = itemData.name,
                        synopsisLines = if (isCompact) 4 else 6,
                        modifier = Modifier.weight(1f),
                    )
                }

                // The action row sits between the hero row and the cast row, so moving down from
                // any button lands on the cast list when castSectionTarget is set.
                VodActionRow(
                    actionZones = actionZones,
                    itemData = itemData,
                    imdbUrl = imdbUrl,
                    castSectionTarget = castSectionTarget,
                    onTrailer = onTrailer,
                    onPlay = onPlay,
                    onFavoriteClick = onFavoriteClick,
                    onBack = onBack,
                )

                if (showCastRow) {
                    // The lambda is remembered without keys, so CastRow receives the same instance
                    // on every recomposition. It always yields an AlternateFocus pointing at the
                    // Play button.
                    val castBackTarget = remember { { AlternateFocus(NewFocusElement.PlayButton) } }
                    CastRow(
                        cast = cast,
                        edges = castBackTarget,
                        onBack = onBack,
                        isTv = true,
                        compactTv = isCompact,
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else if (isEnriching && hasRoomForCast) {
                    // Reached only when there is room for a cast row but showCastRow is false,
                    // which here means the cast list is empty. The skeleton therefore fills the
                    // cast slot only while enrichment is still running.
                    CastRowSkeleton(
                        isTv = true,
                        compactTv = isCompact,
                    )
                }
            }
        },
    )
}

@Composable
private fun VodPosterCard(
    cover: String,
    fallback: String,
    modifier: Modifier = Modifier,
) {
    // The card supplies the rounded extraLarge shape and a container colour behind the image while
    // it loads. The image is cropped to fill the card.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ),
    ) {
        MyImageDownloader(
            modifier = Modifier.fillMaxSize(),
            url = cover,
            urlFallback = fallback,
            contentScale = ContentScale.Crop,
            contentDescription = fallback,
        )
    }
}

@Composable
private fun VodInformations(
    data: UnifiedVodDetail,
    titleFallback: String,
    synopsisLines: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(VodDetailTvTokens.contentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is trimmed first, so a title made only of spaces falls back to the grid item's
        // name. Long titles stop at two lines with an ellipsis.
        Text(
            text = data.title?.trim()?.takeIf { it.isNotEmpty() } ?: titleFallback,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmallEmphasized,
        )

        VodMetadataLine(data)

        // A missing or blank description emits no Text at all, so no empty gap from the column
        // spacing appears under the metadata line.
        data.description?.takeIf { it.isNotBlank() }?.let { description ->
            Text(
                text = description,
                maxLines = synopsisLines,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
private fun VodMetadataLine(data: UnifiedVodDetail) {
    // Only a strictly positive rating shows the star. Null, zero and negative values hide it.
    val rating = data.rating?.takeIf { it > 0.0 }
    // The director name is formatted into the localized string resource, so the label text comes
    // from the resource rather than the raw name.
    val directorLabel = data.director?.takeIf { it.isNotBlank() }?.let {
        stringResource(Res.string.serie_director, it)
    }
    val metaItems = buildList {
        // Each entry is added only when present and meaningful: year above zero, and duration,
        // country and director non-blank. Missing pieces therefore leave no empty slots or stray
        // separators.
        data.releaseYear?.takeIf { it > 0 }?.let { add(it.toString()) }
        data.duration?.takeIf { it.isNotBlank() }?.let { add(it) }
        // Entries are joined before "&amp;" is unescaped. For example, ["Action", "Drama &amp;
        // Crime"] becomes "Action, Drama & Crime". A result that is still blank is skipped.
        data.genre?.filter { it.isNotBlank() }?.joinToString(separator = ", ")
            ?.replace("&amp;", "&")?.takeIf { it.isNotBlank() }?.let { add(it) }
        data.country?.takeIf { it.isNotBlank() }?.let { add(it) }
        directorLabel?.let { add(it) }
    }

    // Returning early avoids drawing an empty FlowRow when neither a rating nor any metadata
    // exists.
    if (rating == null && metaItems.isEmpty()) return

    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(VodDetailTvTokens.contentGap),
        verticalArrangement = Arrangement.spacedBy(VodDetailTvTokens.contentGap / 2),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // The rating, when present, always comes first in the row as a star icon followed by the
        // value.
        rating?.let { value ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(VodDetailTvTokens.contentGap / 2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = myIcon(Res.drawable.ic_star),
                    contentDescription = null,
                    modifier = Modifier.size(VodDetailTvTokens.ratingIconSize),
                    tint = MaterialTheme.colorScheme.primary,
                )
                // The value is rounded to one decimal. For example, 7.46 becomes 74.6, rounds to
                // 75 and divides back to 7.5. A whole value such as 8 prints as "8.0" because
                // Double.toString always keeps the decimal.
                Text(
                    text = ((value * 10.0).roundToInt() / 10.0).toString(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
        // A bullet prefixes every item except the very first one in the row. With no rating and
        // items ["2020", "2h"], the texts are "2020" and "• 2h". With a rating, every item gets a
        // bullet because the rating occupies the first position.
        metaItems.forEachIndexed { index, item ->
            Text(
                text = if (rating == null && index == 0) item else "• $item",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Composable
private fun VodActionRow(
    actionZones: List<NewFocusElement>,
    itemData: MyGenericDataItemGrid,
    imdbUrl: String?,
    castSectionTarget: NewFocusElement?,
    onTrailer: () -> Unit,
    onPlay: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
) {
    // Initial focus lands on the Play button.
    EntryFocusOnPrimaryAction(NewFocusElement.PlayButton)

    // Buttons wrap onto a new line instead of shrinking when the row is too narrow.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(VodDetailTvTokens.actionGap),
        verticalArrangement = Arrangement.spacedBy(VodDetailTvTokens.actionGap),
    ) {
        // indexOf gives the zone's position in actionZones, and getOrNull yields null past either
        // end. With [PlayButton, DetailFavoriteButton], neighbour(DetailFavoriteButton, +1) looks
        // up index 2 and returns null, so Favorite has no right target. Every call below is made
        // only for a zone that is in the list.
        fun neighbour(zone: NewFocusElement, delta: Int) =
            actionZones.getOrNull(actionZones.indexOf(zone) + delta)

        // Play is always first, so it gets only a right neighbour. Its hasTrailer flag is read
        // from the same list that decides whether the trailer button is drawn.
        PlayButton(
            onBack = onBack,
            onPlay = onPlay,
            hasTrailer = actionZones.contains(NewFocusElement.PlayTrailer),
            nextFocusRight = neighbour(NewFocusElement.PlayButton, +1),
            nextFocusDown = castSectionTarget,
        )
        FavoriteButton(
            nextFocusDown = castSectionTarget,
            previousFocusLeft = neighbour(NewFocusElement.DetailFavoriteButton, -1),
            nextFocusRight = neighbour(NewFocusElement.DetailFavoriteButton, +1),
            onBack = onBack,
            onClick = onFavoriteClick,
        )
        // Optional buttons are emitted in the same order as they were added to actionZones, so the
        // visual order matches the left and right focus links.
        if (actionZones.contains(NewFocusElement.PlayTrailer)) {
            PlayTrailer(
                previousFocusLeft = neighbour(NewFocusElement.PlayTrailer, -1),
                nextFocusRight = neighbour(NewFocusElement.PlayTrailer, +1),
                onBack = onBack,
                onTrailer = onTrailer,
                nextFocusDown = castSectionTarget,
            )
        }
        if (actionZones.contains(NewFocusElement.OfflineDownloadButton)) {
            OfflineMediaDownloadButton(
                onBack = onBack,
                item = itemData,
                focusElementLeft = neighbour(NewFocusElement.OfflineDownloadButton, -1),
                focusElementRight = neighbour(NewFocusElement.OfflineDownloadButton, +1),
                focusElementDown = castSectionTarget,
            )
        }
        // This condition matches the one that added ImdbButton to actionZones, so the button is
        // always the last zone and gets no right neighbour. The open action is remembered per URL,
        // so a new lambda is created only when imdbUrl changes.
        if (imdbUrl != null) {
            ImdbButton(
                previousFocusLeft = neighbour(NewFocusElement.ImdbButton, -1),
                onBack = onBack,
                nextFocusDown = castSectionTarget,
                onOpen = remember(imdbUrl) { { PlatformBrowser.openUrl(imdbUrl) } },
            )
        }
    }
}
