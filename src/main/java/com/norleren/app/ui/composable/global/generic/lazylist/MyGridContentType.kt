/*
 * Shows a paged list of grid items either as a lazy grid or as a single lazy column, as the
 * content layout decides, and ties it into a native TV focus zone when focus is needed. The
 * scrollable state passed in must be the matching kind, or composition fails with an
 * IllegalStateException. Inside the zone, d-pad moves use a column count measured from the grid's
 * visible items to detect edge exits and to pick neighbour indices. A move goes straight to a
 * bound per-item requester from ZoneItemRequesters, or else moves the focus index first. Effects
 * restore focus when the state or zone changes and after a zoom change, and scroll to a
 * preselected item that belongs to the shown category.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.generic.lazylist.MyLazySpec
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.global.generic.cards.LocalCardZoom
import com.norleren.app.ui.composable.global.generic.cards.cardFontFactor
import com.norleren.app.ui.composable.global.generic.cards.scaledForCard
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideTopAlignBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.generateContentColumn
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.generateContentGrid
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.GridCellsReferencePinned
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerProgress
import com.norleren.app.ui.composable.grid.twopane.LocalPipDockReservedWidth
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.MyFocusManager

import kotlinx.coroutines.launch

/**
 * scrollableState is typed Any but must be a LazyGridState when contentLayout uses a grid and a
 * LazyListState otherwise; columnNumber is only a fallback column count for focus moves while
 * nothing is laid out yet.
 */
@Composable
fun MyGridContentType(
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    isSearch: Boolean,
    hasFocusNeed: Boolean,
    onBack: () -> Unit,
    lazyPagingItems: LazyPagingItems<MyGenericDataItemGrid>,
    focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
    myCategory: MyCategory,
    contentLayout: ContentLayout,
    scrollableState: Any,
    columnNumber: Int,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
    /** Gap above the content. null = 1.5 × the layout spacing. */
    topContentPadding: Dp? = null,
    /** Top-align the bring-into-view region instead of centering it vertically. */
    bringIntoViewTopAligned: Boolean = false,
) {
    LaunchedEffect(lazyPagingItems.itemCount) {}

    val coroutineScope = rememberCoroutineScope()
    // The collected focus state goes to both content builders and gates the refocus in the zoom
    // effect further down.
    val focusUiState = focusInterfaceImpl.collectFocusUiState()

    // Gates the native TV focus engine: focus zone anchor, follower requester and d-pad edges.
    val pageFocusNative = hasFocusNeed
    // Null in list mode, which makes liveColumns report 0 and leaves the grid branch as the only
    // user of this value.
    val gridState = scrollableState as? LazyGridState
    // Remembered so the same requester survives recomposition; it is the fallback focus target for
    // restoreFallback and the restore effect, and it is only handed to the content while
    // pageFocusNative is true.
    val gridFollowerRequester = remember { FocusRequester() }

    val itemSizeMultiplicator = LocalCardZoom.current
    // Width the PiP dock subtracts from the content area
    val pipDockReserved = LocalPipDockReservedWidth.current

    // Grid or list is decided by the layout; the scrollable state must match it.
    val isGridLayout = contentLayout.useGridForLayoutState()

    // Both branches pass the same native zone, follower requester and focus callback, so focus
    // behaves the same in grid and list mode; the callback records the item as focused and then
    // moves the list's focus index to it.
    val myLazySpec = if (isGridLayout) {
        val progressLoading = ShimmerProgress(1200)

        // Fails fast with the concrete state class and layout name in the message instead of
        // letting a wrong state type reach the lazy grid.
        checkNotNull(gridState) { "scrollableState=${scrollableState::class.simpleName} but layout ${contentLayout.myLayoutState.name} expects a LazyGridState" }

        MyLazySpec.Grid(
            state = gridState,
            columns = remember(itemSizeMultiplicator, pipDockReserved, contentLayout) {

                // The cell minimum is the zoomed card size plus spacing on both sides, e.g.
                // itemSizeInDp 100, zoom 1.2, spacing 8 gives 120dp + 16dp = 136dp; the remember
                // keys recompute it when the zoom, the PiP dock width or the layout changes.
                GridCellsReferencePinned(
                    minSize = ((contentLayout.myLayoutState.itemSizeInDp * itemSizeMultiplicator).dp + (contentLayout.myLayoutState.spacing.toFloat()
                        .dp) * 2f),
                    reserved = pipDockReserved,
                )
            },

            content = generateContentGrid(
                lazyPagingItems = lazyPagingItems,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                isGrid = true,
                isSearch = isSearch,
                hasFocusNeed = hasFocusNeed,
                contentLayout = contentLayout,
                focusUiState = focusUiState,
                progress = progressLoading,
                cardSizeFactor = itemSizeMultiplicator,
                nativeZone = if (pageFocusNative) focusInterfaceImpl.focusElement else null,
                nativeFollowerRequester = if (pageFocusNative) gridFollowerRequester else null,
                onNativeItemFocused = remember(focusInterfaceImpl, coroutineScope) { { index, item -> focusInterfaceImpl.updateFocusStateMinimal(index, item); focusInterfaceImpl.moveWithinList(index, item, coroutineScope, true) } },
            ),
            horizontalArrangement = Arrangement.SpaceEvenly,
        )
    } else {
        // List mode passes no grid columns or arrangement and an empty loading slot.
        MyLazySpec.Column(
            state = checkNotNull(scrollableState as? LazyListState) {
                "scrollableState=${scrollableState::class.simpleName} but layout ${contentLayout.myLayoutState.name} expects a LazyListState"
            },

            content = generateContentColumn(
                lazyPagingItems = lazyPagingItems,
                isSearch = isSearch,
                onClickItem = onClickItem,
                onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                hasFocusNeed = hasFocusNeed,
                contentLayout = contentLayout,
                focusUiState = focusUiState,
                loading = { },
                cardSizeFactor = itemSizeMultiplicator,
                nativeZone = if (pageFocusNative) focusInterfaceImpl.focusElement else null,
                nativeFollowerRequester = if (pageFocusNative) gridFollowerRequester else null,
                onNativeItemFocused = remember(focusInterfaceImpl, coroutineScope) { { index, item -> focusInterfaceImpl.updateFocusStateMinimal(index, item); focusInterfaceImpl.moveWithinList(index, item, coroutineScope, true) } },
            ),
        )
    }

    // Number of columns currently laid out: the visible items sharing the topmost row offset.
    val liveColumns by remember(gridState) {
        // derivedStateOf re-runs only when the read layout info changes, e.g. visible items at y
        // offsets 0, 0, 0, 240, 240 give topY 0 and three columns; no grid or no visible items
        // gives 0.
        derivedStateOf {
            val visibleItems = gridState?.layoutInfo?.visibleItemsInfo
            if (visibleItems.isNullOrEmpty()) return@derivedStateOf 0
            val topY = visibleItems.minOf { it.offset.y }
            visibleItems.count { it.offset.y == topY }
        }
    }
    // A list always counts as one column; a grid with nothing laid out falls back to columnNumber,
    // raised to at least 1 so the modulo and division below never divide by zero.
    val effectiveColumns = if (scrollableState is LazyListState) 1
    else if (liveColumns > 0) liveColumns
    else columnNumber.coerceAtLeast(1)

    // Without native focus the plain Modifier is used, so no zone anchor, edges or key handling
    // are attached.
    val zoneModifier = if (pageFocusNative) {
        Modifier
            .focusZoneAnchor(
                zone = focusInterfaceImpl.focusElement,
                edges = remember(focusInterfaceImpl) {
                    { focusInterfaceImpl.alternateFocus.asNativeEdges() }
                },
                // true when the press leaves the grid at its edges (top row, last row, first/last column)
                atEdge = remember(focusInterfaceImpl, lazyPagingItems, effectiveColumns) { { direction ->
                    val index = focusInterfaceImpl.focusedIndex.value
                    val count = lazyPagingItems.itemCount
                    val columns = effectiveColumns.coerceAtLeast(1)
                    // Example with count 10 and 4 columns: Up is an edge for indices 0–3, Down for
                    // index 8 or above, since (9 / 4) * 4 = 8, Left for 0, 4 and 8, and Right for
                    // 3, 7 and the last item 9; an empty list is an edge in every direction.
                    when {
                        count <= 0 -> true
                        direction == FocusDirection.Up -> index < columns
                        direction == FocusDirection.Down -> index >= ((count - 1) / columns) * columns
                        direction == FocusDirection.Left -> index % columns == 0
                        direction == FocusDirection.Right -> index % columns == columns - 1 || index == count - 1
                        else -> false
                    }
                } },
                onBack = onBack,
                restoreFallback = remember { { gridFollowerRequester } },
                // Moves focus to the neighbouring card: directly when its requester is bound,
                // otherwise through the focus index.
                moveIntraZone = remember(lazyPagingItems, effectiveColumns, focusInterfaceImpl, coroutineScope) { { direction ->
                    val count = lazyPagingItems.itemCount
                    val columns = effectiveColumns.coerceAtLeast(1)
                    val index = focusInterfaceImpl.focusedIndex.value
                    // Down is clamped to the last item, so from index 5 with count 7 and 4 columns
                    // it lands on 6; targets outside 0..count-1 are dropped, and so is a clamp
                    // back onto the current index, as on the last row's final item.
                    val next = when (direction) {
                        FocusDirection.Up -> index - columns
                        FocusDirection.Down -> (index + columns).coerceAtMost(count - 1)
                        FocusDirection.Left -> index - 1
                        FocusDirection.Right -> index + 1
                        else -> null
                    }?.takeIf { it in 0..<count && it != index }
                    if (next != null) {
                        val zone = focusInterfaceImpl.focusElement
                        // A requester exists only for an item that is currently bound in this
                        // zone, so off-screen targets take the else path.
                        val requester = ZoneItemRequesters.get(zone, next)
                        if (requester != null) {
                            // Any exception from requestFocus is swallowed, so a requester that is
                            // no longer attached does not crash the key handling.
                            runCatching { requester.requestFocus() }
                        } else {
                            // With no requester bound for the target, the focus index moves first
                            // so the list can scroll to it, and requestZoneFocus then finishes the
                            // move.
                            focusInterfaceImpl.moveWithinList(next, lazyPagingItems.peek(next), coroutineScope, true)
                            coroutineScope.launch { requestZoneFocus(focusInterfaceImpl, next, zone) }
                        }
                    }
                    // The lambda reports true even when next is null and nothing moved.
                    true
                } },
            )
    } else {
        Modifier
    }

    // zoneModifier is chained after fillMaxWidth so the focus zone covers the full-width lazy
    // container.
    val myLazyContent: @Composable () -> Unit = {
        val topReserveHeightDp = topContentPadding ?: (contentLayout.myLayoutState.spacing * 1.5f).dp

        MyCustomLazy(
            modifier = Modifier
                .fillMaxWidth()
                .then(zoneModifier),
            contentPadding = PaddingValues(top = topReserveHeightDp),
            reverseLayout = false,
            verticalArrangement = Arrangement.Top,
            flingBehavior = ScrollableDefaults.flingBehavior(),
            spec = myLazySpec,
        )
    }

    if (pageFocusNative) {
        val zone = focusInterfaceImpl.focusElement
        val intendedState = focusInterfaceImpl.focusedIndex.collectAsState()

        // Keyed on the state and the zone, so it runs again when either is replaced, e.g. a new
        // category brings a new scrollable state.
        LaunchedEffect(scrollableState, zone) {
            // Only while this zone is the focused element: a grid loaded for a category chosen in
            // the list must not take the focus from that list.
            if (MyFocusManager.focusedElement.value != zone) return@LaunchedEffect
            // Hand focus back to the intended card, scrolling to it when it is not bound yet
            val index = intendedState.value
            // The requester is looked up before scrolling and not again afterwards, so an unbound
            // target is scrolled to and then focus goes to gridFollowerRequester; a negative index
            // skips the scroll and also uses the follower.
            val requester = ZoneItemRequesters.get(zone, index)
            if (requester == null && index >= 0) {
                when (scrollableState) {
                    is LazyGridState -> scrollableState.scrollToItem(index)
                    is LazyListState -> scrollableState.scrollToItem(index)
                }
            }
            runCatching { (requester ?: gridFollowerRequester).requestFocus() }
        }
    }

    // LocalGridItemsNative is set to true only on this path, so the content under it can tell that
    // native focus is active.
    val myLazyWrapped: @Composable () -> Unit = if (pageFocusNative) {
        {
            CompositionLocalProvider(
                LocalGridItemsNative provides true,
            ) {
                // The top-aligned variant falls back to 0dp when no padding is given, while the
                // centered variant uses the same 1.5 × spacing default as the content padding.
                if (bringIntoViewTopAligned) {
                    ProvideTopAlignBringIntoView(topContentPadding ?: 0.dp) {
                        myLazyContent()
                    }
                } else {
                    ProvideCenterBringIntoView(
                        PaddingValues(top = topContentPadding ?: (contentLayout.myLayoutState.spacing * 1.5f).dp),
                        Orientation.Vertical,
                    ) {
                        myLazyContent()
                    }
                }
            }
        }
    } else myLazyContent

    // factor == 1f: content as is; otherwise the card typography is scaled inside the current theme.
    val factor = cardFontFactor(itemSizeMultiplicator)
    if (factor == 1f) myLazyWrapped() else {
        // The colour scheme, motion, shapes and typography come from the current MaterialTheme, so
        // the only change is the typography scaled by the card factor.
        MaterialExpressiveTheme(
            colorScheme = MaterialTheme.colorScheme,
            motionScheme = MaterialTheme.motionScheme,
            shapes = MaterialTheme.shapes,
            typography = MaterialTheme.typography.scaledForCard(factor),
        ) {
            myLazyWrapped()
        }
    }

    // Remembered flag that lets the zoom effect skip its first run, which happens on initial
    // composition rather than on a zoom change.
    val firstZoomComposition = remember { mutableStateOf(true) }

    LaunchedEffect(itemSizeMultiplicator) {

        if (firstZoomComposition.value.not()) {
            // After a zoom change, bring the focused card back into view
            if (focusUiState.isFocusedElement) {
                // Launched in the composition scope rather than the effect's own scope, so a quick
                // second zoom change cancelling the effect does not cancel this refocus.
                coroutineScope.launch {
                    ZoneItemRequesters.get(focusInterfaceImpl.focusElement, focusInterfaceImpl.focusedIndex.value)
                        ?.let { runCatching { it.requestFocus() } }
                }
            }
        } else firstZoomComposition.value = false
    }

    if (myGenericDataItemGrid != null) {
        // The preselected item is acted on only when its category id and content type match this
        // category's id and sub content type; otherwise extraCondition is false.
        val myGenericDataItemContentTypeLogicCheck = (myGenericDataItemGrid.categoryId == myCategory.categoryId && myGenericDataItemGrid.contentType == myCategory.subContentType)
        ScrollToItemEffect(
            lazyPagingItems = lazyPagingItems,
            extraCondition = myGenericDataItemContentTypeLogicCheck,
            indexRow = myGenericDataItemGrid.indexRow,
            itemGrid = myGenericDataItemGrid,
            focusInterfaceImpl = focusInterfaceImpl,
            hasFocusNeed = hasFocusNeed,
            enableRequestFocus = focusInterfaceImpl.isFocusedElement(),
            origin = "GridScreen",
        )
    }
}
