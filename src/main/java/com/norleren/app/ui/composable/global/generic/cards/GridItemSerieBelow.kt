/*
 * Renders a series card in the grid by passing every argument, unchanged and by name, to
 * GridItemPosterBelow, so series items reuse that poster layout for this style.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * The expression body returns whatever GridItemPosterBelow returns. Only item is narrowed to
 * MySerie, while both callbacks keep their wider Any and MyGenericDataItemGrid parameter types.
 */
@Composable
fun GridItemSerieBelow(
    index: Int,
    item: MySerie,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (index: Int, item: Any, isFocused: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale: Float,
) = GridItemPosterBelow(
    index = index,
    item = item,
    isGrid = isGrid,
    hasFocusNeed = hasFocusNeed,
    spacingInDp = spacingInDp,
    ratioItem = ratioItem,
    onClickItem = onClickItem,
    onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
    focusUiState = focusUiState,
    progress = progress,
    maxFocusedScale = maxFocusedScale
)
