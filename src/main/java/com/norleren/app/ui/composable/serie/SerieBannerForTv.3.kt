package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.unit.Dp
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

// Moves focus one season left or right; uses the registered requester when the card is
// composed, otherwise scrolls the list to it. Always consumes the move.
internal fun moveFocusAcrossSeasons(
    focus: FocusInterfaceImpl,
    items: List<SerieSeasonUi>,
    scope: CoroutineScope,
    direction: FocusDirection
): Boolean {
    val index = focus.focusedIndex.value
    // For example, index 0 with Left gives -1, which fails the range check, so at either end of
    // the row nothing moves.
    val target =
        when (direction) {
            FocusDirection.Left -> index - 1
            FocusDirection.Right -> index + 1
            else -> null
        }?.takeIf { it in items.indices }
    // Directions other than Left and Right also give null here, so focus stays on the current
    // season.
    if (target != null) {
        val requester = ZoneItemRequesters.get(NewFocusElement.SeasonList, target)
        if (requester != null) {
            requester.requestFocus()
        } else {
            // Passes season.key, the same value the LazyRow uses as its item key, so the target is
            // named by key as well as by index.
            focus.moveWithinList(target, items[target].key, scope, true)
        }
    }
    return true
}

@Composable
private fun SeasonsCarouselRow(
    zoneModifier: Modifier,
    state: LazyListState,
    items: List<SerieSeasonUi>,
    cardHeight: Dp,
    onSeasonClick: (SerieSeasonUi) -> Unit,
    onSeasonLongClick: (SerieSeasonUi) -> Unit,
    focus: FocusInterfaceImpl,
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
    // Stable keys keep each card's composition state tied to its season, not its position, when
    // the list changes.
    itemsIndexed(items, key = { _, season -> season.key }) { index, season ->
        seasonCarouselItem(
            index, season, items, cardHeight, onSeasonClick, onSeasonLongClick,
            focus, scope, serieCover, mediaSourceId, seriesStreamId
        )
    }
}
