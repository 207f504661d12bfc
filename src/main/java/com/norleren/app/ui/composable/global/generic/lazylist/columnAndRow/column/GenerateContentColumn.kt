/*
 * Turns paged data into the content of a lazy column. It returns a LazyListScope lambda that emits
 * one row for each paged slot, plus a footer row once paging has reached its end. Each row
 * resolves its item. An unloaded slot shows a fixed-height spacer; a loaded one shows a card for
 * its data type inside NativeGridItemBox, which receives the focus zone, click handlers and focus
 * callback. One computed height sizes both placeholders and cards, so a loaded row keeps its
 * placeholder's size. In selection mode a checkbox drawn from composition locals sits above each
 * card.
 */
package com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.category.BottomList
import com.norleren.app.ui.composable.global.generic.cards.RowItemChannel
import com.norleren.app.ui.composable.global.generic.cards.RowItemPoster
import com.norleren.app.ui.composable.global.generic.cards.RowItemSerie
import com.norleren.app.ui.composable.global.generic.cards.RowItemVideo
import com.norleren.app.ui.composable.global.generic.lazylist.LocalSelectedStreamIds
import com.norleren.app.ui.composable.global.generic.lazylist.LocalSelectionMode
import com.norleren.app.ui.composable.global.generic.lazylist.NativeGridItemBox
import com.norleren.app.ui.composable.global.generic.lazylist.SelectionCheckboxOverlay
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.NewFocusElement

/**
 * This is a plain function rather than a composable, and it only builds the lambda; the parameters
 * are captured, so every row reads the values passed to the call that built it.
 */
fun generateContentColumn(
    lazyPagingItems: LazyPagingItems<*>,
    isSearch: Boolean,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    hasFocusNeed: Boolean,
    contentLayout: ContentLayout,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    loading: @Composable ((Modifier) -> Unit),
    cardSizeFactor: Float,
    nativeZone: NewFocusElement?,
    nativeFollowerRequester: FocusRequester?,
    onNativeItemFocused: ((Int, MyGenericDataItemGrid) -> Unit)?
): LazyListScope.() -> Unit {
    // Scales the layout's item size by the card factor, truncates it to whole dp and keeps it at
    // least 1. For example, 120 scaled by 0.85 gives 102.
    val placeholderHeight = (contentLayout.myLayoutState.itemSizeInDp * cardSizeFactor).toInt().coerceAtLeast(1)

    return {
        // The count covers every slot, loaded or not. Keys read items through peek and join row
        // index, id and content type, so equal ids in different rows or types stay distinct. Slots
        // without a grid item fall back to their Int index, which cannot clash with the String
        // keys.
        items(
            count = lazyPagingItems.itemCount,
            key = { index ->
                val item = lazyPagingItems.peek(index) as? MyGenericDataItemGrid
                if (item != null) "${item.indexRow}/${item.id}/${item.contentType}" else index
            }
        ) { index ->
            val item = lazyPagingItems[index] as? MyGenericDataItemGrid

            // A slot that is not loaded, or holds something other than MyGenericDataItemGrid, gets
            // a spacer of the card height, so rows below do not shift when the content arrives.
            if (item == null) {
                // Placeholder while the item is not available
                Spacer(Modifier.fillMaxWidth().height(placeholderHeight.dp))
                // Ends only this row's content; the other rows are unaffected.
                return@items
            }

            // Without a native zone, rows join the generic Grid focus element and get no follower
            // requester.
            val element = nativeZone ?: NewFocusElement.Grid
            val follower = if (nativeZone != null) nativeFollowerRequester else null
            // Only the row at the stored focused index is flagged as follower, so that row is the
            // one the follower requester is meant for.
            val isInitiallyFocused = index == focusUiState.focusedIndex

            // Keyed on the callback, so the same lambda survives recompositions until
            // onNativeItemFocused changes. When the callback is null, the wrapper does nothing,
            // which lets NativeGridItemBox always get a non-null handler.
            val stableOnFocused: (Int, MyGenericDataItemGrid) -> Unit = remember(onNativeItemFocused) {
                { idx, data ->
                    if (onNativeItemFocused != null) {
                        onNativeItemFocused(idx, data)
                    }
                }
            }

            NativeGridItemBox(
                zone = element,
                index = index,
                item = item,
                followerRequester = follower,
                isFollower = isInitiallyFocused,
                onClick = onClickItem,
                onLongClick = onMyGenericDataItemGridLongClick,
                onFocused = stableOnFocused
            ) {
                // Read inside the box content, so it picks up the value provided at this point in
                // the composition.
                val isSelectionMode = LocalSelectionMode.current

                Box(contentAlignment = Alignment.TopStart) {
                    // Branches are checked in order, so an item matching several types uses the
                    // first matching card. An item of none of these types shows no card, but its
                    // box and any selection overlay are still drawn.
                    when (item) {
                        is StreamWithProgramme -> RowItemChannel(
                            index = index,
                            item = item,
                            hasFocusNeed = hasFocusNeed,
                            onClickItem = onClickItem,
                            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                            focusUiState = focusUiState,
                            loading = loading,
                            height = placeholderHeight
                        )

                        is MyVod -> RowItemVideo(
                            index = index,
                            item = item,
                            hasFocusNeed = hasFocusNeed,
                            onClickItem = onClickItem,
                            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                            focusUiState = focusUiState,
                            loading = loading,
                            height = placeholderHeight
                        )

                        is MySerie -> RowItemSerie(
                            index = index,
                            item = item,
                            hasFocusNeed = hasFocusNeed,
                            onClickItem = onClickItem,
                            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                            focusUiState = focusUiState,
                            loading = loading,
                            height = placeholderHeight
                        )

                        is MyPlayableStream -> RowItemPoster(
                            index = index,
                            item = item,
                            hasFocusNeed = hasFocusNeed,
                            onClickItem = onClickItem,
                            onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                            focusUiState = focusUiState,
                            loading = loading,
                            height = placeholderHeight
                        )

                        else -> Unit
                    }

                    if (isSelectionMode) {
                        // The checkbox is ticked when the item's streamId is in the selected set;
                        // TopEnd alignment and zIndex 3 place it above the card's corner.
                        val check = LocalSelectedStreamIds.current.contains(item.streamId)
                        SelectionCheckboxOverlay(
                            selected = check,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .zIndex(3f)
                        )
                    }
                }
            }
        }

        // The footer is appended after all item slots, only when the append state reports end of
        // pagination at the time the lambda runs.
        if (lazyPagingItems.loadState.append.endOfPaginationReached) {
            item {
                BottomList(isSearch, lazyPagingItems)
            }
        }
    }
}
