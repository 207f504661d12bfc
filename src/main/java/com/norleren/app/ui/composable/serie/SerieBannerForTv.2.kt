package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.ContentScale
import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedingBackground
import com.norleren.app.ui.composable.utils.startToEndGradient
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import kotlin.collections.emptyList

@Composable
private fun SerieBannerForTvContent(
    data: UnifiedSerieDetail,
    itemData: MyGenericDataItemGrid,
    cast: List<UnifiedCast>,
    isEnriching: Boolean,
    showCastSection: Boolean,
    imdbUrl: String?,
    hasTrailer: Boolean,
    seasonItems: List<MyGenericDataItemGrid>,
    focusedSeasonId: String?,
    onTrailer: () -> Unit,
    onFavoriteClick: () -> Unit,
    onBack: () -> Unit,
    onSeasonClick: (String) -> Unit,
    onSeasonLongClick: (String) -> Unit,
    compactHeight: Boolean,
    showCast: Boolean
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxSize()
            .bleedingBackground(
                brush = startToEndGradient(
                    0f to colors.surface.copy(alpha = 0.96f),
                    0.58f to colors.surface.copy(alpha = 0.76f),
                    1f to colors.surface.copy(alpha = 0.18f),
                ),
                sideInsetBleed = LocalSideInsetBleed.current,
            )
            .padding(
                horizontal = if (compactHeight) SerieDetailTvTokens.horizontalPaddingCompact else SerieDetailTvTokens.horizontalPadding,
                vertical = if (compactHeight) SerieDetailTvTokens.verticalPaddingCompact else SerieDetailTvTokens.verticalPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SerieHeroSection(
            detail = data,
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

        // Same check as hasSeasons above, so the gap and carousel appear only when the hero is
        // told there are seasons.
        if (seasonItems.isNotEmpty()) {
            Spacer(Modifier.height(SerieDetailTvTokens.sectionGap))
            SeasonsCarousel(
                items = seasonItems,
                mediaSourceId = itemData.mediaSourceId,
                streamId = itemData.streamId,
                coverFallback = data.cover.ifBlank { itemData.cover },
                focusElement = if (showCast) NewFocusElement.CastList else NewFocusElement.DetailFavoriteButton,
                cardHeight = if (compactHeight) SerieDetailTvTokens.seasonCardHeightCompact else SerieDetailTvTokens.seasonCardHeight,
                onSeasonClick = onSeasonClick,
                onSeasonLongClick = onSeasonLongClick,
                onBack = onBack,
                focusedSeasonId = focusedSeasonId,
            )
        }
    }
}

@Composable
private fun ColumnScope.SeriePosterCardContent(
    coverFallback: String,
    posterSource: String,
) {
    MyImageDownloader(
        modifier = Modifier.fillMaxSize(),
        uniqueId = posterSource,
        contentDescription = coverFallback,
        contentScale = ContentScale.Crop,
        urlFallback = coverFallback,
        enableFallback = coverFallback.isNotBlank(),
    )
}

// True when the move leaves the seasons row: vertically, or past its first or last item.
private fun isSeasonNavigationKey(
    focus: FocusInterfaceImpl,
    seasonItems: List<MyGenericDataItemGrid>,
    direction: FocusDirection?,
): Boolean {
    val currentIndex = focus.focusedIndex.value
    // A null direction returns false. On an empty list lastIndex is -1, so Right never counts as
    // leaving and only Left at index 0 does.
    return direction == FocusDirection.Up ||
        direction == FocusDirection.Down ||
        (direction == FocusDirection.Left && currentIndex == 0) ||
        (direction == FocusDirection.Right && currentIndex == seasonItems.lastIndex)
}
