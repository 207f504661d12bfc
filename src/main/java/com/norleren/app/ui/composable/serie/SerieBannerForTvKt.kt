package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import com.norleren.app.data.detail.unified.CastMember
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.ott.cast.CastRow
import com.norleren.app.ui.composable.ott.cast.CastRowSkeleton
import com.norleren.app.utils.NewFocusElement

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
    // ColumnScope is needed for weight, which makes this column take the height left in the
    // parent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // The hero row may shrink below its natural height so the action row and cast row below it
        // stay on screen, and clipping hides any overflow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .clipToBounds(),
            horizontalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.heroGap),
            verticalAlignment = Alignment.Top,
        ) {
            // The poster is capped at posterWidth and its height follows from the aspect ratio.
            SeriePosterCard(
                cover = data.cover,
                fallback = posterFallback,
                modifier = Modifier
                    .widthIn(max = posterWidth)
                    .aspectRatio(POSTER_ASPECT_RATIO),
            )
            SerieInformations(
                data = data,
                synopsisLines = synopsisLines,
                modifier = Modifier.weight(1f),
            )
        }
        SerieActionRow(
            hasTrailer = hasTrailer,
            imdbUrl = imdbUrl,
            hasSeasons = hasSeasons,
            onTrailer = onTrailer,
            onFavoriteClick = onFavoriteClick,
            onBack = onBack,
        )
        // Loaded cast takes priority over the skeleton. With no cast and no enrichment running,
        // nothing is drawn here.
        when {
            // The focus lambda is remembered per hasSeasons, so it is rebuilt when seasons appear
            // or disappear.
            cast.isNotEmpty() -> {
                // Focus going up from the cast row lands on the favorite button, or the season list when present
                val signalFocusUp = remember(hasSeasons) {
                    { AlternateFocus(NewFocusElement.DetailFavoriteButton, NewFocusElement.SeasonList.takeIf { hasSeasons }) }
                }
                CastRow(
                    cast,
                    signalFocusUp,
                    onBack,
                    true,
                    true,
                    Modifier.fillMaxWidth(),
                )
            }
            isEnriching -> CastRowSkeleton(true, true)
        }
    }
}

@Composable
private fun SeriePosterCard(
    cover: String?,
    fallback: String,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        ),
    ) {
        seriePosterCardContent(fallback, cover, this)
    }
}

/**
 * Width divided by height, so the poster is taller than wide: a 200dp wide poster is 300dp tall.
 */
private const val POSTER_ASPECT_RATIO = 2f / 3f
