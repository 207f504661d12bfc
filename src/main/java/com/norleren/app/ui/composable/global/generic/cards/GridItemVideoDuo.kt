/*
 * Renders a video item as a grid card in the "duo" layout. It keeps no state and runs no logic:
 * every value it receives, including focus state, progress, scale limit and the two callbacks,
 * goes straight to GridItemPosterDuo, so the video and poster duo cards stay the same.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * Arguments are forwarded by name with no changes, so this signature has to track
 * GridItemPosterDuo's parameters whenever they change.
 */
@Composable
fun GridItemVideoDuo(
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
    GridItemPosterDuo(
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
