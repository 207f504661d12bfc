/*
 * Provides the pieces of the touch detail layouts: a hero section of limited height, action rows
 * and buttons, genre chips, icon-and-text items and section headers. Text is parsed by two plain
 * helpers. detailGenres splits on commas, slashes and bars, trims the parts and drops empty or
 * repeated names, so "Drama, Crime / Thriller | Drama" becomes Drama, Crime, Thriller. detailYear
 * keeps the part of the date before the first dash. Spacing and sizes come from DetailMobileTokens
 * throughout.
 */
package com.norleren.app.ui.composable.ott.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.ott.MySuggestionChip
import com.norleren.app.ui.composable.ott.RatingBar
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import org.jetbrains.compose.resources.DrawableResource

/*
 * Pieces of the touch (mobile) detail layouts shared by the film and series screens.
 */

/** Hero height: 45 % of the window height, at most [DetailMobileTokens.heroHeightMax]. */
@Composable
fun rememberDetailHeroHeight(): Dp =
    minOf(LocalScreenSizeInfo.current.hDP * 0.45f, DetailMobileTokens.heroHeightMax)

/** Splits a provider genre string ("Drama, Crime / Thriller") into distinct trimmed names. */
fun detailGenres(genre: String?): List<String> =
    genre.orEmpty()
        .split(',', '/', '|')
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()

/**
 * Backdrop with a parallax shift of half the scroll, faded into the surface, with the poster (and
 * its [watchProgressOverlay]) and the title block at the bottom.
 */
@Composable
fun DetailHero(
    backdropUrl: String,
    fallbackCoverUrl: String,
    posterUrl: String,
    itemData: MyGenericDataItemGrid,
    title: String,
    metaLine: String?,
    rating: Double?,
    heroHeight: Dp,
    scrollOffsetPx: Float,
    watchProgressOverlay: @Composable BoxScope.() -> Unit,
) {
    // The surface colour is read once and used for both stops of the fade gradient.
    val surface = MaterialTheme.colorScheme.surface
    Box(modifier = Modifier.fillMaxWidth().height(heroHeight)) {
        // The backdrop moves down by half the scroll offset, so a 200 px scroll shifts it 100 px
        // and it lags behind the content. If backdropUrl fails, fallbackCoverUrl is used.
        MyImageDownloader(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { translationY = scrollOffsetPx * 0.5f },
            url = backdropUrl,
            urlFallback = fallbackCoverUrl,
            contentScale = ContentScale.Crop,
            contentDescription = title,
        )
        // Drawn after the backdrop so it lies on top of it. The gradient goes from surface at 10 %
        // alpha at the top to opaque surface at the bottom, blending the image into the page.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(surface.copy(alpha = 0.1f), surface))),
        )
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(horizontal = DetailMobileTokens.screenPaddingH),
            horizontalArrangement = Arrangement.spacedBy(DetailMobileTokens.heroContentGap),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The poster has a fixed height, and its width follows from the 2:3 ratio, two thirds
            // of the height. The overlay is drawn after the image so it sits on top within the
            // same clip.
            Box(
                modifier = Modifier
                    .height(DetailMobileTokens.heroPosterHeight)
                    .aspectRatio(2f / 3f)
                    .clip(MaterialTheme.shapes.small),
            ) {
                // If posterUrl fails, the poster falls back to the item's own cover.
                MyImageDownloader(
                    modifier = Modifier.fillMaxSize(),
                    url = posterUrl,
                    urlFallback = itemData.cover,
                    contentScale = ContentScale.Crop,
                    contentDescription = title,
                )
                watchProgressOverlay()
            }
            Column(verticalArrangement = Arrangement.spacedBy(DetailMobileTokens.metaGapV)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                metaLine?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The rating bar is hidden when the rating is null or not above zero.
                rating?.takeIf { it > 0 }?.let { RatingBar(rating = it, columnDisposition = false) }
            }
        }
    }
}

/** Row of secondary actions, spread over the width. */
@Composable
fun DetailActionRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Top alignment keeps the icons level when the labels under them wrap to different numbers of
    // lines.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
        content = content,
    )
}

/** One action: a round icon box with its label below. */
@Composable
fun DetailActionButton(
    icon: DrawableResource,
    label: String,
    onClick: () -> Unit,
) {
    // The clip comes before clickable, so the ripple is bounded by the medium shape. The padding
    // comes after clickable, so the padded area is part of the touch target.
    Column(
        modifier = Modifier
            .clip(MaterialTheme.shapes.medium)
            .clickable(onClick = onClick)
            .padding(DetailMobileTokens.actionGap),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(DetailMobileTokens.actionGap),
    ) {
        Box(
            modifier = Modifier
                .size(DetailMobileTokens.actionIconBox)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surfaceContainerHigh),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = myIcon(icon),
                contentDescription = null,
                modifier = Modifier.size(DetailMobileTokens.actionIconSize),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
        // The label is capped in width and wraps to at most two centred lines, then ellipsized.
        Text(
            text = label,
            modifier = Modifier.widthIn(max = DetailMobileTokens.actionMaxWidth),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Genre chips, then an optional [extra] line (the director). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DetailMetadataBlock(
    genres: List<String>,
    modifier: Modifier = Modifier,
    extra: (@Composable () -> Unit)? = null,
) {
    // With no genres, the chip row is omitted and only extra, if given, remains. With neither, the
    // column is empty.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(DetailMobileTokens.metaGapV)) {
        if (genres.isNotEmpty()) {
            // The chips wrap onto new lines with the same gap horizontally and vertically.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(DetailMobileTokens.chipGap),
                verticalArrangement = Arrangement.spacedBy(DetailMobileTokens.chipGap),
            ) {
                genres.forEach { MySuggestionChip(msg = it) }
            }
        }
        extra?.invoke()
    }
}

/** An icon followed by its text. */
@Composable
fun MetaItem(
    iconRes: DrawableResource,
    text: String,
    maxLines: Int = 1,
) {
    // The icon is 16 dp and tinted like the text. maxLines lets callers allow longer entries to
    // wrap before they are ellipsized.
    Row(
        horizontalArrangement = Arrangement.spacedBy(DetailMobileTokens.chipGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = myIcon(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The year of a provider date ("2019-05-03" gives "2019"); null when blank. */
fun detailYear(date: String?): String? =
    date?.trim()?.substringBefore('-')?.takeIf { it.isNotBlank() }

/** Title of a section of the touch detail layout. */
@Composable
fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = title,
        modifier = modifier,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
    )
}
