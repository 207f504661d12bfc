/*
 * Renders one horizontal row of paged search results under a title that shows the loaded count.
 * While the first load is running it shows a shimmer skeleton, and an empty row draws nothing. A
 * remembered FocusInterfaceImpl holds the row's focused index and item: item focus callbacks write
 * into it, and its scroll hook centres the LazyRow on an index. When hasFocusNeed is set, a zone
 * anchor modifier turns Left and Right presses into moves between items, and a debounced follower
 * moves real focus onto the recorded index. Count changes are reported upward through
 * onRowCountChanged.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.paging.LoadState

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.MyGenericData
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.ui.composable.global.generic.lazylist.LocalGridItemsNative
import com.norleren.app.ui.composable.global.generic.lazylist.LocalNativeItemFocused
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerEffect
import com.norleren.app.ui.composable.global.generic.placeholder.ShimmerProgress
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.MyFocusManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * T must be MyGenericData so item keys can be built from indexRow and id. seedItem is the focused
 * item at start and again whenever the count drops to 0.
 */
@Composable
fun <T : MyGenericData> UnifiedSearchRow(
    kind: SearchRowKind,
    title: String,
    contentLazyPagingItems: LazyPagingItems<T>,
    seedItem: T,
    itemWidthDp: Int,
    itemHeightDp: Int,
    allowSkeleton: Boolean,
    alternateFocusSupplier: () -> AlternateFocus,
    onRowCountChanged: (Int) -> Unit,
    onItemClick: (T) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    onItemLongClick: ((T) -> Unit)? = null,
    itemContent: @Composable (
        index: Int,
        item: T,
        focusUiState: FocusUiState<T>,
        shimmerProgress: Float
    ) -> Unit
) {
    val zone = kind.zone
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // These holders let long-lived lambdas (the count collector and the click handlers given to
    // nativeFocusItem) call the latest callbacks without restarting effects or rebuilding the
    // focus state.
    val currentOnItemClick = rememberUpdatedState(onItemClick)
    val currentOnItemLongClick = rememberUpdatedState(onItemLongClick)
    val currentOnRowCountChanged = rememberUpdatedState(onRowCountChanged)

    // Stato del focus della riga; lo scroll centra l'indice richiesto
    val focusImpl = remember {
        // The remember has no keys, so seedItem, zone, listState and alternateFocusSupplier are
        // captured from the first composition only, and later changes to these arguments are not
        // seen here.
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(seedItem),
            focusedIndex = MutableStateFlow(0),
            focusElement = zone,
            scrollInterface = ScrollToIndexInterfaceImpl { idx ->
                listState.scrollCenterAuto(idx)
            },
            alternateFocus = alternateFocusSupplier
        )
    }
    // Its focusedIndex is read per item below to decide which item carries followerRequester.
    val focusUiState = focusImpl.collectFocusUiState()

    // The effect is keyed on the paging items object, so a new result set restarts it.
    // snapshotFlow emits the current count and then each distinct change, e.g. 0, 20, 40 as pages
    // arrive.
    LaunchedEffect(contentLazyPagingItems) {
        snapshotFlow { contentLazyPagingItems.itemCount }
            .collect { count ->
                currentOnRowCountChanged.value(count)
                // Riga vuota: il focus torna all'elemento seed
                if (count == 0) {
                    focusImpl.updateFocusStateMinimal(0, seedItem)
                }
            }
    }

    // The skeleton shows only when a refresh is loading, nothing is loaded yet and the caller
    // allows it. A reload over existing items keeps showing those items.
    if (contentLazyPagingItems.loadState.refresh is LoadState.Loading &&
        contentLazyPagingItems.itemCount == 0 && allowSkeleton
    ) {
        UnifiedSearchRowSkeleton(title, itemWidthDp, itemHeightDp, modifier)
        return
    }
    // Reaching this line means the row is empty and either not loading or not allowed a skeleton,
    // so nothing is drawn, not even the title.
    if (contentLazyPagingItems.itemCount == 0) return

    // Follower: FocusRequester sul solo item della riga che ha il focus.
    val followerRequester = remember { FocusRequester() }

    // Ancoraggio zona: bridge verso i bordi, blocco ai limiti e navigazione orizzontale.
    val zModifier = if (hasFocusNeed) Modifier.focusZoneAnchor(
        zone = zone,
        edges = { focusImpl.alternateFocus.asNativeEdges() },
        atEdge = { dir ->
            val f = focusImpl.focusedIndex.value
            when (dir) {
                // Up and Down always count as at the edge. Left counts only at index 0, and Right
                // only at the last index, e.g. index 19 when there are 20 items.
                FocusDirection.Up, FocusDirection.Down -> true
                FocusDirection.Left -> f <= 0
                FocusDirection.Right -> f >= contentLazyPagingItems.itemCount - 1
                else -> false
            }
        },
        onBack = onBack,
        restoreFallback = { followerRequester },
        moveIntraZone = { dir ->
            val f = focusImpl.focusedIndex.value
            val delta = when (dir) {
                // The target is f plus or minus 1 and must stay within 0 until itemCount. At index
                // 0, Left gives -1, which is dropped, so focus does not move but the event is
                // still consumed.
                FocusDirection.Left -> -1
                FocusDirection.Right -> 1
                else -> null
            }
            val target = delta?.let { f + it }?.takeIf { it in 0 until contentLazyPagingItems.itemCount && it != f }
            if (target != null) {
                // If the neighbour's requester is registered, focus goes straight to it, and
                // runCatching absorbs any exception from requestFocus.
                val req = ZoneItemRequesters.get(zone, target)
                if (req != null) runCatching { req.requestFocus() }
                else { // target non composto ancora: prepara il riordino, attendi la composizione
                    // A slot that is not loaded yet falls back to seedItem, so moveWithinList
                    // always receives an item along with the target index.
                    val t = contentLazyPagingItems.peek(target) ?: seedItem
                    focusImpl.moveWithinList(target, t, coroutineScope, true)
                }
            }
            true // ConsumeEvents: DPAD orizzontale non sfugge mai via
        },
    ) else Modifier

    // Follower del focus (solo Android TV): quando l'indice atteso è visibile e composto
    // ma il focus reale è altrove, dopo un debounce il focus viene portato su di esso.
    if (hasFocusNeed) {
        // collectAsState turns focusedIndex into snapshot state, so the snapshotFlow below is
        // re-evaluated when the index changes.
        val follow = focusImpl.focusedIndex.collectAsState()
        LaunchedEffect(listState, zone) {
            // The block yields the target only if this zone is the focused element, the target is
            // among the visible items, its requester is registered and the zone's remembered real
            // focus is not already on it; otherwise it yields null. debounce(60) passes a value
            // only once it has been stable for 60 ms, and the nulls are then filtered out.
            snapshotFlow {
                val target = follow.value
                val viewportReady =
                    MyFocusManager.focusedElement.value == zone &&
                        listState.layoutInfo.visibleItemsInfo.any { it.index == target }
                val realAnchorDone =
                    ZoneFocusMemory.realFocusOf(zone)?.let { it == target } == true
                val readyToFollow =
                    viewportReady &&
                        ZoneItemRequesters.get(zone, target) != null &&
                        !realAnchorDone
                if (readyToFollow) target else null
            }
                .debounce(60)
                .filter { it != null }
                .collect { target ->
                    if (target != null) {
                        // The requester is looked up again here because it may have been removed
                        // during the debounce. The launch is a child of the effect, so it is
                        // cancelled if listState or zone change.
                        launch { ZoneItemRequesters.get(zone, target)?.requestFocus() }
                    }
                }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title shows the loaded count, e.g. "title (20)"; the skeleton's title has no count.
        Text(
            text = "$title (${contentLazyPagingItems.itemCount})",
            style = MaterialTheme.typography.titleMediumEmphasized,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(start = 24.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
        )
        // One progress value is shared by every item and passed to itemContent, so all shimmers
        // run in step.
        val shimmerProgress = ShimmerProgress(1200)
        // The row is kept as a lambda so it can be wrapped in ProvideCenterBringIntoView or not
        // without repeating it. Its height is itemHeightDp + 16, e.g. 180 gives 196 dp.
        val rowContent: @Composable () -> Unit = {
            LazyRow(
                state = listState,
                modifier = Modifier
                    .height((itemHeightDp + 16).dp)
                    .then(zModifier),
                contentPadding = PaddingValues(horizontal = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keys use peek, so an unloaded slot gets its bare index as key. That key changes
                // to "indexRow/id" once the item arrives.
                items(
                    count = contentLazyPagingItems.itemCount,
                    key = { idx ->
                        contentLazyPagingItems.peek(idx)?.let { "${it.indexRow}/${it.id}" } ?: idx
                    }
                ) { index ->
                    val item = contentLazyPagingItems.get(index)
                    // A slot that is not loaded gets a Spacer of the item's size, so layout and
                    // scroll offsets match the loaded row. The Spacer has no focus modifiers.
                    if (item == null) {
                        Spacer(modifier = Modifier
                            .width(itemWidthDp.dp)
                            .height(itemHeightDp.dp))
                        return@items
                    }
                    val interactionSource = remember(index) { MutableInteractionSource() }
                    val isFocused by interactionSource.collectIsFocusedAsState()
                    // The focused item is drawn above its neighbours with zIndex 2.
                    // followerRequester is attached only to the item at the recorded focused
                    // index, and the anchor's restoreFallback returns it.
                    val nfm = Modifier
                        .zIndex(if (isFocused) 2f else 1f)
                        .then(if (index == focusUiState.focusedIndex) Modifier.focusRequester(followerRequester) else Modifier)
                    // Click, long-click and focus callbacks ignore null data. Clicks go through
                    // the updated-state holders, and a null long-click handler makes a long press
                    // do nothing.
                    Box(
                        modifier = nfm.nativeFocusItem(
                            zone = zone,
                            index = index,
                            item = item,
                            interactionSource = interactionSource,
                            onClick = { _, dt, _ -> dt?.let { currentOnItemClick.value(it) } },
                            onLongClick = { _, dt, _ -> dt?.let { currentOnItemLongClick.value?.invoke(it) } },
                            onFocused = { idx, dt -> dt?.let {
                                // Both calls get the same index and item: the recorded focus state
                                // is updated first, then moveWithinList runs in the composable's
                                // coroutine scope.
                                focusImpl.updateFocusStateMinimal(idx, it)
                                focusImpl.moveWithinList(idx, it, coroutineScope, true)
                            } },
                        ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Item content can read this item's focus through LocalNativeItemFocused
                        // and gets the shared focusUiState and shimmer progress.
                        CompositionLocalProvider(LocalNativeItemFocused provides isFocused) {
                            itemContent(index, item, focusUiState, shimmerProgress)
                        }
                    }
                }
            }
        }
        // LocalGridItemsNative is true for the whole row. Centred bring-into-view applies only
        // when hasFocusNeed is set.
        CompositionLocalProvider(LocalGridItemsNative provides true) {
            if (hasFocusNeed) {
                ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Horizontal) {
                    rowContent()
                }
            } else {
                rowContent()
            }
        }
    }
}

/**
 * The placeholder row uses the same title padding, row height, spacing and item size as the real
 * row, with user scrolling turned off.
 */
@Composable
private fun UnifiedSearchRowSkeleton(
    title: String,
    itemWidthDp: Int,
    itemHeightDp: Int,
    modifier: Modifier = Modifier
) {
    val shimmerProgress = ShimmerProgress(1200)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMediumEmphasized,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(start = 24.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
        )
        LazyRow(
            modifier = Modifier.height((itemHeightDp + 16).dp),
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            userScrollEnabled = false
        ) {
            // The skeleton always shows 8 cells, whatever the result count will be.
            items(8) {
                ShimmerEffect(
                    modifier = Modifier
                        .width(itemWidthDp.dp)
                        .height(itemHeightDp.dp)
                        .clip(ShapeType.ExtraSmall.shape),
                    progress = shimmerProgress,
                )
            }
        }
    }
}
