/*
 * Renders a video item as a cinema-style grid card by calling the shared GridPosterCard with
 * isTile fixed to false. Every other argument passes through by name and unchanged, so this
 * function only picks the non-tile form.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * The Below, Duo and Glass video cards each call a named poster variant. This one calls
 * GridPosterCard directly and has no isTile parameter, so its callers always get the non-tile
 * card.
 */
@Composable
fun GridItemVideoCinema(
    index: Int,
    item: MyVod,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (position: Int, index: Any, isLock: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale: Float,
) =
    GridPosterCard(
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
        maxFocusedScale = maxFocusedScale,
    )
