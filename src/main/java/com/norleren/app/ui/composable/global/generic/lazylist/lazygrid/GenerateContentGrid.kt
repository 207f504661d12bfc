/*
 * Builds the content of a paged lazy grid. The returned lambda adds one cell per paged item. A
 * slot whose value is not a MyGenericDataItemGrid gets a spacer with a fixed aspect ratio; a
 * loaded item gets a NativeGridItemBox wrapping a ContentGridCard, plus a checkbox overlay while
 * selection mode is on. Layout values are computed once per call and captured by every cell. When
 * the append load state reports the end of pagination, a 32 dp spacer and the bottom list follow
 * as full-line cells.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.lazygrid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.category.BottomList
import com.norleren.app.ui.composable.global.generic.cards.maxScaleWithMargin
import com.norleren.app.ui.composable.global.generic.lazylist.LocalSelectedStreamIds
import com.norleren.app.ui.composable.global.generic.lazylist.LocalSelectionMode
import com.norleren.app.ui.composable.global.generic.lazylist.NativeGridItemBox
import com.norleren.app.ui.composable.global.generic.lazylist.SelectionCheckboxOverlay
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.NewFocusElement

/**
 * Generate grid cells for content display.
 * Individual cards are wrapped in a native focus box; once paging reaches the end,
 * a spacer and the bottom list are appended across the full line.
 */
fun generateContentGrid(
    lazyPagingItems: LazyPagingItems<*>,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    isGrid: Boolean,
    isSearch: Boolean,
    hasFocusNeed: Boolean,
    contentLayout: ContentLayout,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    cardSizeFactor: Float,
    nativeZone: NewFocusElement?,
    nativeFollowerRequester: FocusRequester?,
    onNativeItemFocused: ((Int, MyGenericDataItemGrid) -> Unit)?,
): LazyGridScope.() -> Unit {
    val layout = contentLayout.myLayoutState
    val spacing = layout.effectiveSpacing
    val itemRatio = layout.ratio
    // The card size is the layout size times cardSizeFactor, truncated and kept at least 1. For
    // example, 150 times 0.9 gives 135, while 150 times 0.001 gives 0.15, which becomes 1.
    val effectiveItemSize = (layout.itemSizeInDp * cardSizeFactor).toInt().coerceAtLeast(1)
    val effectiveSpacing = spacing
    // This focus scale limit is derived from the scaled size and the spacing, so every card in the
    // grid receives the same cap.
    val maxFocusedScale = maxScaleWithMargin(effectiveItemSize, effectiveSpacing)

    // Everything above is evaluated when generateContentGrid is called, not each time the returned
    // lambda runs.
    return {
        // Keys join indexRow, id and contentType, and must stay unique among loaded items because
        // lazy grid keys must be unique. Unloaded slots fall back to the Int index, which cannot
        // equal a String key. A placeholder's height is its width times itemRatio; for example, a
        // ratio of 1.5 on a 100 px width gives 150 px.
        items(
            count = lazyPagingItems.itemCount,
            key = { index ->
                (lazyPagingItems.peek(index) as? MyGenericDataItemGrid)
                    ?.let { "${it.indexRow}/${it.id}/${it.contentType}" }
                    ?: index
            },
            itemContent = { index ->
                val item = lazyPagingItems[index]
                if (item !is MyGenericDataItemGrid) {
                    // Placeholder while paging data loads.
                    Spacer(Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f / itemRatio))
                } else {
                    // Without an explicit zone, cells use NewFocusElement.Grid and get no follower
                    // requester.
                    val zone = nativeZone ?: NewFocusElement.Grid
                    // The follower requester is only used inside an explicit native zone.
                    val zoneRequester = if (nativeZone != null) nativeFollowerRequester else null
                    // Keyed on the callback, so the same wrapper is reused across recompositions
                    // until onNativeItemFocused changes. A null callback makes it a no-op.
                    val onFocused = remember(onNativeItemFocused) {
                        { focusedIndex: Int, focused: MyGenericDataItemGrid ->
                            onNativeItemFocused?.invoke(focusedIndex, focused)
                            // An explicit Unit makes the lambda return Unit rather than the
                            // nullable result of the safe call.
                            Unit
                        }
                    }
                    // Only the cell whose index equals focusUiState.focusedIndex is marked as the
                    // follower.
                    NativeGridItemBox(
                        zone = zone,
                        index = index,
                        item = item,
                        followerRequester = zoneRequester,
                        isFollower = index == focusUiState.focusedIndex,
                        onClick = onClickItem,
                        onLongClick = onMyGenericDataItemGridLongClick,
                        onFocused = onFocused,
                    ) {
                        val selectionMode = LocalSelectionMode.current
                        Box(Modifier) {
                            ContentGridCard(
                                index = index,
                                item = item,
                                contentLayout = contentLayout,
                                isGrid = true,
                                hasFocusNeed = hasFocusNeed,
                                spacingInDp = effectiveSpacing,
                                ratioItem = itemRatio,
                                onClickItem = onClickItem,
                                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                                focusUiState = focusUiState,
                                progress = progress,
                                maxFocusedScale = maxFocusedScale,
                            )
                            // The overlay is declared after the card in the same Box and sits at
                            // the top end with zIndex 3, so it draws above the card.
                            if (selectionMode) {
                                // A card counts as selected when the set of selected ids contains
                                // its streamId.
                                val selectedIds = LocalSelectedStreamIds.current
                                SelectionCheckboxOverlay(
                                    selected = selectedIds.contains(item.streamId),
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .zIndex(3f),
                                )
                            }
                        }
                    }
                }
            },
        )
        // The end of pagination is read each time the lambda runs, so the footer appears only once
        // appending is finished.
        if (lazyPagingItems.loadState.append.endOfPaginationReached) {
            // maxCurrentLineSpan fills the rest of the current line. If the last row has 2 of 4
            // cells filled, the spacer takes the other 2, and the bottom list then takes a full
            // new line.
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                Spacer(modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth())
            }
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                BottomList(isSearch, lazyPagingItems)
            }
        }
    }
}
