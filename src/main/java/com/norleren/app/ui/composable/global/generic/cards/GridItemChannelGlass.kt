package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * Shows a channel with the GridItemPosterGlass layout, its logo under the glass band with its
 * name, like GridItemVideoGlass does for films.
 */
@Composable
fun GridItemChannelGlass(
    index: Int,
    item: StreamWithProgramme,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (Int, Any, Boolean) -> Unit,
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
