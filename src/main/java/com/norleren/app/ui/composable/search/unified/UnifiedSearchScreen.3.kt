package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.MyLayoutState
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.ContentGridCard
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/* =========================================================
 * Cards
 * ========================================================= */

private fun UnifiedSearchViewModel.setChannelRowCount(count: Int) {
    // The count is stored under the Channels kind, separate from the Vod count.
    updateRowCount(SearchRowKind.Channels, count)
}

/**
 * The click payload arrives untyped; anything that is not a MyGenericDataItemGrid is dropped
 * silently. The index and focus flag are accepted only to match the card's callback shape.
 */
private fun channelClickHandler(
    onChannelClick: (MyGenericDataItemGrid) -> Unit,
    index: Int,
    clicked: Any,
    isFocused: Boolean
) {
    (clicked as? MyGenericDataItemGrid)?.let(onChannelClick)
}

private fun channelLongClickHandler(
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    item: MyGenericDataItemGrid
) {
    // A null callback makes a long press on a channel do nothing.
    onItemLongClick?.invoke(item)
}

@Composable
private fun channelItem(
    channelItemWidth: Int,
    channelCardLayout: ContentLayout,
    channelSp: Int,
    layoutState: MyLayoutState,
    onChannelClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    channelMaxScale: Float,
    index: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState,
    progress: Float
) {
    // The width is fixed from the caller's dp value, so every channel card in the row gets the
    // same width.
    Box(
        modifier = Modifier.width(channelItemWidth.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ContentGridCard(
            index,
            item,
            channelCardLayout,
            true,
            hasFocusNeed,
            channelSp,
            layoutState.ratio,
            { i: Int, clicked: Any, focused: Boolean ->
                channelClickHandler(onChannelClick, i, clicked, focused)
            },
            { clicked: MyGenericDataItemGrid ->
                channelLongClickHandler(onItemLongClick, clicked)
            },
            focusUiState,
            progress,
            channelMaxScale
        )
    }
}

/* =========================================================
 * Row: VOD
 * ========================================================= */

// Stores the VOD row's vertical position within its parent.
private fun SnapshotStateMap<SearchRowKind, Int>.recordVodRowOffset(
    coordinates: LayoutCoordinates
) {
    // The y offset is in pixels relative to the parent and is truncated toward zero by toInt().
    // Each layout pass overwrites the Vod entry, so the map keeps only the latest position.
    val posY = coordinates.positionInParent().y.toInt()
    put(SearchRowKind.Vod, posY)
}

private fun UnifiedSearchViewModel.setVodRowCount(count: Int) {
    updateRowCount(SearchRowKind.Vod, count)
}

/**
 * The click payload arrives untyped; anything that is not a MyGenericDataItemGrid is dropped
 * silently. The index and focus flag are accepted only to match the card's callback shape.
 */
private fun vodClickHandler(
    onVodClick: (MyGenericDataItemGrid) -> Unit,
    index: Int,
    clicked: Any,
    isFocused: Boolean
) {
    (clicked as? MyGenericDataItemGrid)?.let(onVodClick)
}

private fun vodLongClickHandler(
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    item: MyGenericDataItemGrid
) {
    // A null callback makes a long press on a VOD item do nothing.
    onItemLongClick?.invoke(item)
}

@Composable
private fun vodItem(
    vodItemWidth: Int,
    vodCardLayout: ContentLayout,
    vodSp: Int,
    layoutState: MyLayoutState,
    onVodClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    vodMaxScale: Float,
    index: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState,
    progress: Float
) {
    // The width is fixed from the caller's dp value, so every VOD card in the row gets the same
    // width.
    Box(
        modifier = Modifier.width(vodItemWidth.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ContentGridCard(
            index,
            item,
            vodCardLayout,
            true,
            hasFocusNeed,
            vodSp,
            layoutState.ratio,
            { i: Int, clicked: Any, focused: Boolean ->
                vodClickHandler(onVodClick, i, clicked, focused)
            },
            { clicked: MyGenericDataItemGrid ->
                vodLongClickHandler(onItemLongClick, clicked)
            },
            focusUiState,
            progress,
            vodMaxScale
        )
    }
}
