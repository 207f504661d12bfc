package com.norleren.app.ui.composable.serie

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.seasons
import org.jetbrains.compose.resources.stringResource

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun SeasonsCarousel(
    items: List<SerieSeasonUi>,
    mediaSourceId: Long,
    seriesStreamId: Int,
    serieCover: String,
    focusElementUp: NewFocusElement,
    cardHeight: Dp,
    onSeasonClick: (String) -> Unit,
    onSeasonLongClick: (String) -> Unit,
    onBack: () -> Unit,
    focusedSeasonId: String = "",
) {
    // Computed once, with no keys. A missing or empty focusedSeasonId makes indexOfFirst return
    // -1, which is clamped to the first item.
    val initialIndex = remember {
        items.indexOfFirst { focusedSeasonId.isNotEmpty() && it.key == focusedSeasonId }.coerceAtLeast(0)
    }
    val state = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)

    val hasPrevious by remember(state) {
        derivedStateOf {
            val info = state.layoutInfo.visibleItemsInfo.firstOrNull()
            // Only the first visible index counts, so a partly scrolled first item still shows no
            // leading hint.
            info != null && info.index > 0
        }
    }
    val hasFollowing by remember(state, items) {
        derivedStateOf {
            val layout = state.layoutInfo
            val last = layout.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            // False only when the last item is visible and its end fits the viewport. For example,
            // with offset 900, size 200 and viewport end 1000, it is still true.
            !(last.index >= items.lastIndex && last.offset + last.size <= layout.viewportEndOffset)
        }
    }

    val scope = rememberCoroutineScope()
    // Read inside the remembered focus lambda, so a new focusElementUp is seen without rebuilding
    // focus.
    val upTarget = rememberUpdatedState(focusElementUp)

    // Last focused index, so a focus rebuilt for new items keeps the selection.
    var carriedIndex by remember { mutableIntStateOf(-1) }

    // Rebuilt whenever items change, seeded from the last focused index and clamped to the new
    // size. A carried index of 5 over three items becomes 2.
    val focus = remember(items) {
        val seededIndex = (
            if (carriedIndex < 0) {
                items.indexOfFirst { focusedSeasonId.isNotEmpty() && it.key == focusedSeasonId }
            } else {
                carriedIndex
            }
            ).coerceIn(0, items.lastIndex)
        FocusInterfaceImpl(
            MutableStateFlow(items[seededIndex].key),
            MutableStateFlow(seededIndex),
            NewFocusElement.SeasonList,
            ScrollToIndexInterfaceImpl { state.animateScrollToItem(it) },
            { AlternateFocus(upTarget.value) },
        )
    }

    // Lets the effect keyed only on focusedSeasonId read the current items and focus without
    // restarting.
    val latestItems by rememberUpdatedState(items)
    val latestFocus by rememberUpdatedState(focus)

    LaunchedEffect(focus) {
        focus.focusedIndex.collect { carriedIndex = it }
    }

    LaunchedEffect(focusedSeasonId) {
        if (focusedSeasonId.isEmpty()) return@LaunchedEffect
        // Wait until the requested season is part of the list before restoring it.
        val list = snapshotFlow { latestItems }.first { seasons -> seasons.any { it.key == focusedSeasonId } }
        val idx = list.indexOfFirst { it.key == focusedSeasonId }
        latestFocus.restoreSelectionOnEntry(idx, list[idx].key, this)
    }

    // When focus handling is not needed, the row gets no zone anchor and no key navigation.
    val zoneModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            NewFocusElement.SeasonList,
            { focus.alternateFocus.asNativeEdges() },
            { direction -> moveSeasonFocus(focus, items, direction) },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters.get(NewFocusElement.SeasonList, focus.focusedIndex.value)
                    ?: FocusRequester.Default
            },
            moveIntraZone = { direction -> moveSeasonFocusWithScroll(focus, items, scope, direction) },
        )
    } else {
        Modifier
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(SerieDetailTvTokens.contentGap),
    ) {
        Text(
            text = stringResource(Res.string.seasons),
            modifier = Modifier.padding(start = SerieDetailTvTokens.carouselFocusPadding),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmallEmphasized,
        )
        Box(modifier = Modifier.fillMaxWidth()) {
            ProvideCenterBringIntoView(
                PaddingValues(horizontal = SerieDetailTvTokens.carouselFocusPadding),
                Orientation.Horizontal,
            ) {
                SeasonsRow(
                    zoneModifier,
                    state,
                    items,
                    cardHeight,
                    onSeasonClick,
                    onSeasonLongClick,
                    focus,
                    scope,
                    serieCover,
                    mediaSourceId,
                    seriesStreamId,
                )
            }
            // Declared after the row inside the Box, so the hints draw on top of the cards.
            if (hasPrevious) {
                CarouselEdgeHint(Modifier.align(Alignment.CenterStart), true, cardHeight)
            }
            if (hasFollowing) {
                CarouselEdgeHint(Modifier.align(Alignment.CenterEnd), false, cardHeight)
            }
        }
    }
}
