package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.norleren.app.data.stats.SeasonWatch
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.startToEndGradient
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_navigate_next

/** Normalizes a season key: numeric keys are compared by value, others by their trimmed text. */
private fun projectSerieSeasonsNormalized(key: String): String =
    key.trim().toIntOrNull()?.toString() ?: key.trim()

/**
 * Horizontal carousel hint at an edge: surface gradient + chevron.
 */
@Composable
private fun CarouselEdgeHint(
    modifier: Modifier,
    pointsLeft: Boolean,
    height: Dp,
) {
    val edgeBg = MaterialTheme.colorScheme.surface
    val chevronTint = MaterialTheme.colorScheme.onSurface
    val gradient =
        if (pointsLeft) {
            // Opaque surface sits at the outer (start) edge and fades to transparent inward, so
            // items scrolling under the hint fade out toward the edge.
            startToEndGradient(listOf(edgeBg, edgeBg.copy(alpha = 0f)))
        } else {
            // The mirror of the left case: transparent at the start, opaque surface at the end.
            startToEndGradient(listOf(edgeBg.copy(alpha = 0f), edgeBg))
        }
    Box(
        modifier = modifier
            .height(height)
            .width(SerieDetailTvTokens.carouselEdgeWidth)
            .background(gradient),
        contentAlignment = if (pointsLeft) Alignment.CenterStart else Alignment.CenterEnd,
    ) {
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
                            // The sign follows the side, so the chevron is always pushed outward,
                            // away from the content it overlays.
                            SerieDetailTvTokens.carouselChevronOutsideOffset
                        },
                    )
                    .size(SerieDetailTvTokens.carouselChevronIconSize)
                    .graphicsLayer {
                        // The "next" chevron is mirrored when the hint points left.
                        rotationZ = if (pointsLeft) 180f else 0f
                        // Only rotationZ changes, so the 180° flip stays in the screen plane and
                        // the icon is never tilted.
                        rotationX = 0f
                        rotationY = 0f
                    },
            tint = chevronTint,
        )
    }
}

/**
 * Picks the poster by watch state, then shows the title and progress label; a missing season cover
 * falls back to serieCover.
 */
@Composable
fun SeasonCard(
    item: SerieSeasonUi,
    serieCover: String,
    watch: SeasonWatch,
) {
    Card(
        modifier = Modifier.fillMaxSize(),
        shape = MaterialTheme.shapes.large,
        colors =
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
    ) {
        Box(Modifier.fillMaxSize()) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .semantics {
                            // Screen readers get the title and progress as one phrase joined by ":
                            // ".
                            contentDescription = "${item.season.displayTitle}: ${item.progressLabel}"
                        },
            ) {
                when (watch) {
                    // Unwatched seasons load no cover image; the box keeps the 160:240 poster
                    // ratio so the labels below still get their place.
                    SeasonWatch.Unwatched ->
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(AspectRatios.Poster160_240),
                        ) {
                            PosterPlaceholder(Modifier.fillMaxSize())
                        }
                    is SeasonWatch.InProgress ->
                        PortraitCardPosterWide(
                            item.season.cover ?: serieCover,
                            watch.episodesShown,
                            watch.episodesTotal,
                        )
                    SeasonWatch.Full -> PortraitCardPoster(item.season.cover ?: serieCover)
                }
                Column(
                    modifier = Modifier.fillMaxWidth().padding(SerieDetailTvTokens.seasonLabelPadding),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.xxs),
                ) {
                    MarqueeTitle(
                        text = item.season.displayTitle,
                        style = seriesDetailScreenTokens.calm().mobile.seasonCardTitleStyle,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        text = item.progressLabel,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
