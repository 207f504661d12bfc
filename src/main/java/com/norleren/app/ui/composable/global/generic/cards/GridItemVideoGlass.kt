/*
 * Renders a video item as a grid card in the "glass" style. It does so by passing every parameter
 * unchanged to GridItemPosterGlass and adds no state, checks or defaults, so the look and
 * behaviour of a glass video card come wholly from that poster card.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * The parameters are forwarded one-to-one by name, so a change to GridItemPosterGlass's parameters
 * needs the same change here.
 */
@Composable
fun GridItemVideoGlass(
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
    GridItemPosterGlass(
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
        maxFocusedScale = maxFocusedScale,
    )
