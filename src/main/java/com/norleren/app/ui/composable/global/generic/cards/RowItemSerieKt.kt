/*
 * Renders a series as a row card by forwarding every argument unchanged to RowItemPoster, so
 * series rows share its poster layout, focus handling and playback markers.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * The item is typed as MySerie but is passed to RowItemPoster as a MyGenericDataItemGrid, and
 * onClickItem still receives it as Any.
 */
@Composable
internal fun RowItemSerie(
    index: Int,
    item: MySerie,
    hasFocusNeed: Boolean,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    loading: @Composable (modifier: Modifier) -> Unit,
    height: Int,
) {
    RowItemPoster(
        index = index,
        item = item,
        hasFocusNeed = hasFocusNeed,
        onClickItem = onClickItem,
        onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
        focusUiState = focusUiState,
        loading = loading,
        height = height,
    )
}
