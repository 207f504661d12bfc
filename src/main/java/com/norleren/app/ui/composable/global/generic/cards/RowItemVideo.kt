/*
 * Shows a video card in a row by passing every argument unchanged, in the same order, to
 * RowItemPoster, so video items look and react exactly like poster items.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

@Composable
fun RowItemVideo(
  index: Int,
  item: MyVod,
  hasFocusNeed: Boolean,
  onClickItem: (Int, Any, Boolean) -> Unit,
  onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
  focusUiState: FocusUiState<MyGenericDataItemGrid>,
  loading: @Composable (Modifier) -> Unit,
  height: Int,
) {
  // Arguments are passed by position, so their order must match RowItemPoster's parameters.
  RowItemPoster(
    index,
    item,
    hasFocusNeed,
    onClickItem,
    onMyGenericDataItemGridLongClick,
    focusUiState,
    loading,
    height,
  )
}
