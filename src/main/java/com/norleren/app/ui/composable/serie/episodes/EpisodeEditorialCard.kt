/*
 * Renders one episode of a season as a Material card. The card shows a number box, an optional
 * SxxEyy code with a now-playing badge, a title next to a caller-supplied status glyph, metadata
 * chips, an optional 16:9 thumbnail and the plot underneath. EpisodeEditorialCard works out the
 * number and title from MyEpisode and passes the rest to private helpers. EpisodeMetadata turns
 * the chips from episodeMetaChips into icon-and-text MetaItem rows, and EpisodeThumbnail layers a
 * watch-progress overlay over the downloaded cover. The single isPlaying flag switches both the
 * card and the number box to tertiary colours, so the two always change together.
 */
package com.norleren.app.ui.composable.serie.episodes

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.ui.composable.global.generic.cards.WatchProgressOverlayFor
import com.norleren.app.ui.composable.serie.seasonDetails.EpisodeMetaKind
import com.norleren.app.ui.composable.serie.seasonDetails.episodeMetaChips
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.extension.nullIfBlank
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import com.norleren.app.utils.ui.downloader.NoImage
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.episode_number
import ixlatia.composeapp.generated.resources.ic_event
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.now_playing
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource

/**
 * The default statusGlyph reads the episode passed to this same call, so callers only supply a
 * lambda when they want something other than OfflineEpisodeStatusGlyph; passing an empty lambda
 * hides the glyph and lets the title take the whole row.
 */
@Composable
fun EpisodeEditorialCard(
    index: Int,
    episode: MyEpisode,
    isPlaying: Boolean = false,
    modifier: Modifier = Modifier,
    statusGlyph: @Composable () -> Unit = {
        OfflineEpisodeStatusGlyph(
            mediaSourceId = episode.mediaSourceId,
            streamId = episode.streamId,
        )
    },
) {
    val info = episode.info
    val colors =
        if (isPlaying) {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
            )
        } else {
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                contentColor = MaterialTheme.colorScheme.onSurface,
            )
        }
    // Falls back to the list position when the episode has no number, treating index as
    // zero-based, so index 4 shows 5; this value feeds the number box and the fallback title but
    // never the SxxEyy code.
    val episodeNumber = episode.episodeNum ?: (index + 1)

    Card(
        modifier =
            modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        shape = MaterialTheme.shapes.large,
        colors = colors,
    ) {
        Column(modifier = Modifier.padding(SeasonMobileTokens.cardPadding)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(SeasonMobileTokens.headerGap),
                verticalAlignment = Alignment.Top,
            ) {
                EpisodeNumber(number = episodeNumber, active = isPlaying)
                Column(modifier = Modifier.weight(1f)) {
                    // Built only when both season and episodeNum are present, and it deliberately
                    // ignores the index fallback; padStart pads to at least two digits, so season
                    // 3 episode 12 gives S03E12 while episode 104 stays E104.
                    val episodeCode =
                        episode.season?.let { season ->
                            episode.episodeNum?.let { number ->
                                "S${season.toString().padStart(2, '0')}E${
                                    number.toString().padStart(2, '0')
                                }"
                            }
                        }
                    // With neither a code nor playback, the whole label row and its spacer are
                    // skipped, so the title starts right at the top padding instead of under an
                    // empty gap.
                    if (episodeCode != null || isPlaying) {
                        Row(
                            horizontalArrangement =
                                Arrangement.spacedBy(SeasonMobileTokens.headerGap / 2),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            episodeCode?.let {
                                Text(
                                    text = it,
                                    color = secondaryContentColor(),
                                    maxLines = 1,
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                            if (isPlaying) {
                                NowPlayingBadge()
                            }
                        }
                        Spacer(Modifier.height(SeasonMobileTokens.labelGap))
                    }

                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The title falls back to the localized episode_number string formatted
                        // with episodeNumber; weight(1f) lets the text shrink so the status glyph
                        // always stays at the row's end, and long titles are ellipsized after two
                        // lines.
                        Text(
                            text =
                                episode.displayTitle()
                                    ?: stringResource(Res.string.episode_number, episodeNumber),
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        statusGlyph()
                    }
                    EpisodeMetadata(episode)
                }
                // A blank cover drops the thumbnail entirely, and because the text column is
                // weighted it then stretches across the freed space.
                if (episode.cover.isNotBlank()) {
                    val screenSizeInfo = LocalScreenSizeInfo.current
                    EpisodeThumbnail(
                        episode = episode,
                        modifier =
                            Modifier
                                .width(
                                    when {
                                        // Landscape is checked first, so any landscape screen gets
                                        // the landscape width whatever its width category;
                                        // portrait compact screens get the compact width and every
                                        // other portrait screen the tablet width, while the height
                                        // always follows from the 16:9 ratio.
                                        screenSizeInfo.isPortrait().not() -> SeasonMobileTokens.thumbnailWidthLandscape
                                        screenSizeInfo.widthCategory() == ScreenSizeInfo.WidthEnum.COMPACT -> SeasonMobileTokens.thumbnailWidthCompact
                                        else -> SeasonMobileTokens.thumbnailWidthTablet
                                    },
                                ).aspectRatio(16f / 9f),
                    )
                }
            }
            // Sits outside the header Row, so the plot spans the full card width under both the
            // text and the thumbnail; when nullIfBlank yields null, neither the spacer nor the
            // text is emitted.
            val plot = info?.plot.nullIfBlank()
            if (plot != null) {
                Spacer(Modifier.height(SeasonMobileTokens.descriptionGap))
                Text(
                    text = plot,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Derives from whatever content colour the nearest Card or Surface provides, at 74% alpha, so
 * inside a playing card it fades onTertiaryContainer and otherwise onSurface, with no separate
 * colour lookup.
 */
@Composable
fun secondaryContentColor() = LocalContentColor.current.copy(alpha = .74f)

/**
 * A fixed-size square whose text is padded to two digits, so 7 shows as 07, while larger numbers
 * keep all their digits and may crowd the box.
 */
@Composable
private fun EpisodeNumber(
    number: Int,
    active: Boolean,
) {
    // Uses the stronger tertiary and onTertiary colours when active, so the box stands out against
    // the tertiaryContainer background of a playing card.
    Surface(
        modifier = Modifier.size(SeasonMobileTokens.numberBoxSize),
        shape = MaterialTheme.shapes.medium,
        color =
            if (active) {
                MaterialTheme.colorScheme.tertiary
            } else {
                MaterialTheme.colorScheme.surfaceContainerHighest
            },
        contentColor =
            if (active) {
                MaterialTheme.colorScheme.onTertiary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = number.toString().padStart(2, '0'),
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Composable
private fun NowPlayingBadge() {
    // The extraLarge shape and small padding turn this into a pill, sharing tertiary colours with
    // the active number box.
    Surface(
        shape = MaterialTheme.shapes.extraLarge,
        color = MaterialTheme.colorScheme.tertiary,
        contentColor = MaterialTheme.colorScheme.onTertiary,
    ) {
        Text(
            text = stringResource(Res.string.now_playing),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
private fun EpisodeMetadata(episode: MyEpisode) {
    val metaChips = episodeMetaChips(episode.info)
    // Returning before the Spacer means an episode without chips leaves no trailing gap under the
    // title.
    if (metaChips.isEmpty()) {
        return
    }
    Spacer(Modifier.height(SeasonMobileTokens.metadataTopGap))
    // FlowRow wraps chips onto further lines when the column is narrow, for instance when a
    // thumbnail takes part of the width, using separate horizontal and vertical gaps.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(SeasonMobileTokens.metadataGapH),
        verticalArrangement = Arrangement.spacedBy(SeasonMobileTokens.metadataGapV),
    ) {
        metaChips.forEach { chip ->
            val icon =
                when (chip.kind) {
                    EpisodeMetaKind.DURATION -> Res.drawable.ic_history
                    EpisodeMetaKind.RELEASE_DATE -> Res.drawable.ic_event
                    EpisodeMetaKind.RATING -> Res.drawable.ic_star
                }
            MetaItem(icon, chip.value)
        }
    }
}

@Composable
private fun MetaItem(
    icon: DrawableResource,
    text: String,
) {
    // Read once and shared by the icon tint and the text, so both fade together from the
    // surrounding content colour.
    val contentColor = secondaryContentColor()
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the adjacent text carries the meaning, and the icon
        // would only add noise for screen readers.
        Icon(
            imageVector = myIcon(icon),
            contentDescription = null,
            modifier = Modifier.size(SeasonMobileTokens.metaIconSize),
            tint = contentColor,
        )
        Text(
            text = text,
            color = contentColor,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun EpisodeThumbnail(
    episode: MyEpisode,
    modifier: Modifier = Modifier,
) {
    val shape = MaterialTheme.shapes.medium
    // The semi-transparent scrim outline is applied only to the error placeholder, giving a
    // missing image a visible edge while loaded covers stay borderless.
    val outlineColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.6f)
    Box(modifier = modifier) {
        // Both the image and the placeholder clip to the same medium shape, so a failed load keeps
        // the thumbnail's rounded outline.
        MyImageDownloader(
            Modifier
                .fillMaxSize()
                .clip(shape),
            errorPlaceHolder = {
                NoImage(
                    Modifier
                        .fillMaxSize()
                        .clip(shape)
                        .border(1.dp, outlineColor, shape),
                    withLabel = true,
                )
            },
            url = episode.cover,
            contentScale = ContentScale.Crop,
        )
        // Drawn after the image in the Box, so it paints on top, and matchParentSize keeps it
        // exactly the thumbnail's size without changing the Box's measured size; the item is
        // identified by its source, content type id and stream id.
        WatchProgressOverlayFor(
            mediaSourceId = episode.mediaSourceId,
            contentTypeId = episode.contentType.id,
            itemId = episode.streamId,
            modifier = Modifier.matchParentSize(),
        )
    }
}

/**
 * Prefers the episode's own title and falls back to the info name, each passed through
 * nullIfBlank; a null result makes the card show its numbered string instead.
 */
fun MyEpisode.displayTitle(): String? = title.nullIfBlank() ?: info?.name.nullIfBlank()
