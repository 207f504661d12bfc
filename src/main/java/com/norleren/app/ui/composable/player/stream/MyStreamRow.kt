/*
 * Shows the paged channel row under the live player, with an animated header for the focused
 * channel. `FocusInterfaceImpl` holds the focused index and item, and each card's `onFocused`
 * writes into it. That state drives the header, the cards' focus look and the zone's edge checks.
 * A change of the playing channel runs `zapFollow`, then sets `zapEntryAim`, then calls
 * `requestZapFocus`. When `hasFocusNeed` is true, the row also acts as a focus zone and a repair
 * effect runs on its list state.
 */
package com.norleren.app.ui.composable.player.stream

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.player.StreamRowScreenState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.global.generic.cards.StreamRowItemCard
import com.norleren.app.ui.composable.global.generic.cards.maxScaleWithMargin
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerProgress
import com.norleren.app.ui.composable.player.common.KeepOverlayAliveOnScroll
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.collectAsLazyPagingItems
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The channel row under the live player: the programme of the focused channel above a paged row of
 * channel cards. A click zaps to the card's channel, a long click opens its menu. After a zap the
 * row follows the channel being played and focus is put back on it.
 */
@Composable
fun MyStreamRow(
    modifier: Modifier,
    onItemClicked: (numberOfClicks: Int, myGenericDataItemGrid: Any, isControllable: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    onBack: () -> Unit,
    streamRowScreenState: StreamRowScreenState.Loaded,
    uiOverlayController: UiOverlayController,
) {
    val contentLazyPagingItems = streamRowScreenState.data.collectAsLazyPagingItems()
    val lazyListStateStreamRow = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val screenInfo = LocalScreenSizeInfo.current
    // A playing item that is not a `StreamWithProgramme` gives null here. The focus state then
    // starts on an empty `StreamWithProgramme` at index 0, and the zap effect below does nothing.
    val itemPlaying = LocalItemPlaying.current as? StreamWithProgramme
    val zapZone = NewFocusElement.LazyRow

    // Card geometry: 160dp wide, 4:3, 8dp apart.
    val itemWidth = 160
    val spacing = 8
    val ratioItem = 0.75f
    // Remembered without keys, which fits because `itemWidth` and `spacing` are fixed values.
    val maxFocusedScale = remember { maxScaleWithMargin(itemWidth, spacing) }
    val progress = ShimmerProgress()

    // Built once for the life of this composable. It starts on the playing item's `indexRow`, or 0
    // when nothing is playing. Later zaps reach it through the effect below, not by rebuilding it.
    val focusInterfaceImpl = remember {
        FocusInterfaceImpl(
            MutableStateFlow(itemPlaying ?: StreamWithProgramme()),
            MutableStateFlow(itemPlaying?.indexRow ?: 0),
            zapZone,
            ScrollToIndexInterfaceImpl { index ->
                lazyListStateStreamRow.scrollCenterManualAndAuto(index, itemWidth, spacing, screenInfo.wPX)
            },
        ) {
            // The top bar of the player sits above the row.
            AlternateFocus(up = NewFocusElement.BackButtonPlayer)
        }
    }
    val focusUiState = focusInterfaceImpl.collectFocusUiState()
    // This value is the target state of the `AnimatedContent` header, so each focus move between
    // cards animates the header.
    val focusedStream by focusInterfaceImpl.focusedItemOnGrid.collectAsState()

    // After each zap the row centres the channel being played, then gives it focus.
    val zapEntryAim = remember { mutableStateOf<Int?>(null) }
    // Keyed on the playing item's id, so a recomposition on the same channel does not re-aim
    // focus. The steps run in order: follow the zap, then set the aim, then ask for focus with
    // that aim.
    LaunchedEffect(itemPlaying?.id) {
        val playing = itemPlaying ?: return@LaunchedEffect
        zapFollow(playing, focusInterfaceImpl, contentLazyPagingItems, scope, lazyListStateStreamRow)
        zapEntryAim.value = playing.indexRow
        requestZapFocus(zapEntryAim, zapZone)
    }
    if (hasFocusNeed) {
        val intendedState = focusInterfaceImpl.focusedIndex.collectAsState()
        // The list state is remembered, so this key holds steady and the repair loop is started
        // only once.
        LaunchedEffect(lazyListStateStreamRow) {
            zapRepairEffect(intendedState, zapZone, lazyListStateStreamRow)
        }
    }
    // It uses the same "MyStreamRow" tag that each card passes to `uiOverlayController.show` on
    // focus.
    KeepOverlayAliveOnScroll(lazyListStateStreamRow, uiOverlayController, "MyStreamRow")

    val zoneModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            zone = zapZone,
            edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                val at = focusInterfaceImpl.focusedIndex.value
                when (direction) {
                    // At index 0 the row reports itself at its left edge, so a Left press is left
                    // to the zone's edge handling.
                    FocusDirection.Left -> at <= 0
                    // This is measured against the items loaded so far. With 20 items, index 19 is
                    // at the edge. With 0 items the limit is -1, so index 0 also counts as at the
                    // edge.
                    FocusDirection.Right -> at >= contentLazyPagingItems.itemCount - 1
                    // Up and Down always count as an edge, so vertical moves leave the row; Up is
                    // mapped to `BackButtonPlayer` by the alternate focus above. Any other
                    // direction is never an edge.
                    FocusDirection.Up, FocusDirection.Down -> true
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters.get(zapZone, focusInterfaceImpl.focusedIndex.value) ?: FocusRequester.Default
            },
        )
    } else {
        Modifier
    }

    Column(modifier = modifier) {
        AnimatedContent(targetState = focusedStream, content = MyStreamRowLambda)
        LazyRow(
            modifier = zoneModifier,
            state = lazyListStateStreamRow,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
        ) {
            // Reading an item by index also tells the pager how far the user has reached. A
            // placeholder that is still null returns early and draws nothing in its slot.
            items(count = contentLazyPagingItems.itemCount) { index ->
                val stream = contentLazyPagingItems[index] ?: return@items
                // Keyed by index, so each slot keeps the same interaction source across
                // recompositions.
                val interactionSource = remember(index) { MutableInteractionSource() }
                // Each slot is 160 by 120 dp, because 160 × 0.75 = 120.
                Box(
                    modifier = Modifier
                        .size(itemWidth.dp, (itemWidth * ratioItem).dp)
                        .nativeFocusItem(
                            zone = zapZone,
                            index = index,
                            item = stream,
                            interactionSource = interactionSource,
                            onClick = { i, s, _ -> s?.let { onItemClicked(i, it, false) } },
                            onLongClick = { _, s, _ -> s?.let { onMyGenericDataItemGridLongClick(it) } },
                            onFocused = { i, s ->
                                if (s != null) {
                                    // Focusing a card updates the shared focus state and shows the
                                    // overlay. A null item changes neither.
                                    focusInterfaceImpl.updateFocusStateMinimal(i, s)
                                    uiOverlayController.show("MyStreamRow")
                                }
                            },
                        ),
                ) {
                    // The card receives the shared `focusUiState` and `maxFocusedScale`, so every
                    // card draws its focus look from the same state.
                    StreamRowItemCard(
                        index = index,
                        item = stream,
                        itemWidthInDp = itemWidth,
                        spacingInDp = spacing,
                        ratioItem = ratioItem,
                        onClickItem = onItemClicked,
                        onLongClick = { onMyGenericDataItemGridLongClick(it) },
                        focusUiState = focusUiState,
                        progress = progress,
                        maxFocusedScale = maxFocusedScale,
                    )
                }
            }
        }
    }
}
