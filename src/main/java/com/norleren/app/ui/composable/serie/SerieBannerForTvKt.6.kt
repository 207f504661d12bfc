package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import com.norleren.app.data.stats.SeasonWatch
import com.norleren.app.ui.composable.global.generic.cards.EpisodeWatchOverlay
import com.norleren.app.ui.composable.global.generic.cards.SeasonWatchOverlay
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_episode_count
import ixlatia.composeapp.generated.resources.ic_movie
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.ic_tvshow
import ixlatia.composeapp.generated.resources.season_number
import ixlatia.composeapp.generated.resources.season_summary_rating
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * A data class, so two states with the same index, position, height and flag compare equal.
 */
internal data class SeasonFocusState(
    val itemIndex: Int,
    val localY: Float,
    val totalHeight: Float,
    val active: Boolean,
)

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun ColumnScope.SeasonCard(
    watch: SeasonWatch,
    item: SerieSeasonUi,
    serieCover: String,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column whatever width is left after the fixed-width
            // artwork box beside it.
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
                // A season without a number shows its key instead, so the heading is never empty.
                Text(
                    text = item.number?.toString() ?: item.key,
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.displaySmallEmphasized,
                )
                // Without a name, the title comes from the season_number string, formatted with
                // the number or, if there is none, the key.
                Text(
                    text = item.name ?: stringResource(Res.string.season_number, item.number ?: item.key),
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmallEmphasized,
                )
                // The count line is omitted when the count is unknown. The count is passed twice:
                // once to pick the plural form and once as the format argument.
                item.episodeCount?.let { count ->
                    Text(
                        text = pluralStringResource(Res.plurals.detail_episode_count, count, count),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(SerieDetailTvTokens.seasonArtworkWidth)
                    .background(MaterialTheme.colorScheme.secondaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // The loader is used when either the season cover or the series cover exists, so a
                // season without its own cover is still handed the series cover. The icon is drawn
                // directly only when both are missing. A non-null but blank season cover still
                // takes this branch.
                if (item.cover != null || serieCover.isNotBlank()) {
                    MyImageDownloader(
                        url = item.cover ?: "",
                        urlFallback = serieCover,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        errorPlaceHolder = {
                            Icon(
                                imageVector = myIcon(Res.drawable.ic_tvshow),
                                contentDescription = null,
                                modifier = Modifier.size(SerieDetailTvTokens.seasonFallbackIconSize),
                                tint = MaterialTheme.colorScheme.onSecondaryContainer,
                            )
                        },
                    )
                } else {
                    Icon(
                        imageVector = myIcon(Res.drawable.ic_tvshow),
                        contentDescription = null,
                        modifier = Modifier.size(SerieDetailTvTokens.seasonFallbackIconSize),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            }
        }
        // The overlay is declared after the row inside the same Box, so it is drawn on top of the
        // card content.
        SeasonWatchOverlay(watch = watch)
    }
}


@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun EpisodeCard(item: SerieEpisodeUi, fallbackPoster: String) {
    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceContainerHigh),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(SerieDetailTvTokens.episodeThumbnailWidth)
                    .background(MaterialTheme.colorScheme.secondaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // A non-null poster goes to the loader with the series poster as its parent URL.
                // Unlike the season card, no error slot is given here.
                item.poster?.let { poster ->
                    MyImageDownloader(
                        url = poster,
                        urlFallback = fallbackPoster,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // The film icon is drawn only when there is no poster at all, so it never sits
                // under a loaded image.
                if (item.poster == null) {
                    Icon(
                        imageVector = myIcon(Res.drawable.ic_movie),
                        contentDescription = null,
                        modifier = Modifier.size(SerieDetailTvTokens.episodeThumbnailFallbackIconSize),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            }
            // The weight lets this column take the width that remains beside the fixed-width
            // thumbnail.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = SerieDetailTvTokens.episodeContentPadding,
                        vertical = SerieDetailTvTokens.episodeContentVerticalPadding,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = item.episodeNumber?.toString() ?: item.key,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.displaySmallEmphasized,
                    )
                    // The badge appears only for a positive rating; a null, zero or negative
                    // rating leaves the row holding just the episode number.
                    item.rating?.takeIf { it > 0 }?.let { rating ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .background(
                                    MaterialTheme.colorScheme.secondary,
                                    MaterialTheme.shapes.small,
                                )
                                .padding(
                                    horizontal = SerieDetailTvTokens.badgeHorizontalPadding,
                                    vertical = SerieDetailTvTokens.badgeVerticalPadding,
                                ),
                            horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.badgeSpacing),
                        ) {
                            Icon(
                                imageVector = myIcon(Res.drawable.ic_star),
                                contentDescription = stringResource(Res.string.season_summary_rating),
                                modifier = Modifier.size(SerieDetailTvTokens.mediumIconSize),
                                tint = MaterialTheme.colorScheme.onSecondary,
                            )
                            Text(
                                text = (rating / 2).toString(),
                                color = MaterialTheme.colorScheme.onSecondary,
                                style = MaterialTheme.typography.titleSmallEmphasized,
                            )
                        }
                    }
                }
                // softWrap off and maxLines 1 keep long names on a single ellipsized line.
                Text(
                    text = item.name,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmallEmphasized,
                )
                // The overview wraps to at most three lines and is skipped entirely when it is
                // null.
                item.overview?.let { overview ->
                    Text(
                        text = overview,
                        color = MaterialTheme.colorScheme.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = true,
                        maxLines = 3,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
        }
        // Drawn last so the watch overlay covers the thumbnail and text rather than sitting
        // beneath them.
        EpisodeWatchOverlay(watch = item.watch)
    }
}


@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun SerieDetailLoadingScreen(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The width of SerieLoadingIndicatorSize sets both sides, so the indicator is always
        // square.
        LoadingIndicator(
            modifier = Modifier.size(SerieLoadingIndicatorSize.width),
        )
    }
}


@Composable
fun SerieDetailErrorScreen(
    message: String,
    modifier: Modifier,
    onGoToMain: () -> Unit,
    onRetry: () -> Unit,
) {
    // The error screen adds nothing of its own; it forwards all arguments to ConnectionErrorCard.
    ConnectionErrorCard(
        message = message,
        modifier = modifier,
        onRetry = onRetry,
        onGoToMain = onGoToMain,
    )
}
