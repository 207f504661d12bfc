/*
 * Renders a series card in the cinema style by calling GridPosterCard directly, not a
 * style-specific poster wrapper, and passing its own arguments through by name.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * isTile is fixed to false here, so callers cannot choose it. Every other parameter, including
 * focusUiState, progress and maxFocusedScale, reaches GridPosterCard exactly as received.
 */
@Composable
fun GridItemSerieCinema(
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
) = GridPosterCard(
    index = index,
    item = item,
    isTile = false,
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
