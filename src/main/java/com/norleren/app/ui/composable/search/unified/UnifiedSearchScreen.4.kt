package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.MyLayoutState
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.ContentGridCard
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/** Records the vertical offset of the series row within its parent. */
private fun onSeriesRowPositioned(
    rowOffsets: SnapshotStateMap<SearchRowKind, Int>,
    coords: LayoutCoordinates
) {
    // Stores the offset relative to the parent, cut to whole pixels. Each layout pass overwrites
    // the Series entry.
    rowOffsets[SearchRowKind.Series] = coords.positionInParent().y.toInt()
}

private fun onSeriesCountChanged(viewModel: UnifiedSearchViewModel, count: Int) {
    viewModel.updateRowCount(SearchRowKind.Series, count)
}

/** The grid emits an untyped item: cast back before forwarding. */
private fun onSerieGridClicked(
    onSerieClick: (MyGenericDataItemGrid) -> Unit,
    idx: Any
) {
    // Items of any other type are dropped, so the click is not forwarded.
    val serie = idx as? MyGenericDataItemGrid
    if (serie != null) onSerieClick(serie)
}

private fun invokeSerieLongClick(
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    item: MyGenericDataItemGrid
) {
    // A null handler means long presses do nothing.
    onItemLongClick?.invoke(item)
}

@Composable
private fun SerieCardItem(
    maxCardWidthDp: Int,
    contentLayout: ContentLayout,
    cardsSpacing: Int,
    layoutState: MyLayoutState,
    onSerieClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    maxScale: Float,
    idx: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState,
    ratioAccent: Float
) {
    Box(
        modifier = Modifier.width(maxCardWidthDp.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The card reports index, item and liked flag, but only the item is forwarded. Keying on
        // the handler alone keeps the same lambda across recompositions.
        val onClick = remember(onSerieClick) { { idx: Int, item: Any, liked: Boolean -> onSerieGridClicked(onSerieClick, item) } }
        val onLongClick = remember(onItemLongClick) { { item: MyGenericDataItemGrid -> invokeSerieLongClick(onItemLongClick, item) } }
        // The layout state's ratio is passed as the resting accent, and this function's
        // ratioAccent parameter becomes the focused accent.
        ContentGridCard(
            index = idx,
            item = item,
            contentLayout = contentLayout,
            isGrid = true,
            hasFocusNeed = hasFocusNeed,
            spacingInDp = cardsSpacing,
            ratioItem = layoutState.ratio,
            onClickItem = onClick,
            onMyGenericDataItemGridLongClick = onLongClick,
            focusUiState = focusUiState,
            progress = ratioAccent,
            maxFocusedScale = maxScale
        )
    }
}

private fun onProgrammesCountChanged(viewModel: UnifiedSearchViewModel, count: Int) {
    viewModel.updateRowCount(SearchRowKind.Programmes, count)
}

private fun onProgrammeGridClicked(
    onProgrammeClick: (StreamWithProgramme) -> Unit,
    item: MyGenericDataItemGrid
) {
    val pwp = item as? StreamWithProgramme
    if (pwp != null) {
        onProgrammeClick(pwp)
    }
}

private fun onProgrammesRowPositioned(
    rowOffsets: SnapshotStateMap<SearchRowKind, Int>,
    coords: LayoutCoordinates
) {
    rowOffsets[SearchRowKind.Programmes] = coords.positionInParent().y.toInt()
}

@Composable
private fun ProgrammeCardItem(
    rowItemMaxWidthDp: Int,
    rowItemMaxHeightDp: Int,
    currentTimeSec: Long,
    onProgrammeClick: (StreamWithProgramme) -> Unit,
    idx: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState,
    ratioAccent: Float
) {
    // Items that are not StreamWithProgramme emit no card at all.
    val pwp = item as? StreamWithProgramme ?: return
    // Keyed on the item as well as the handler, because the lambda captures pwp and would
    // otherwise keep opening the previous programme.
    val onClick = remember(onProgrammeClick, pwp) { { onProgrammeClick(pwp) } }
    SearchProgrammeCard(
        item = pwp,
        rowItemMaxWidthDp = rowItemMaxWidthDp,
        rowItemMaxHeightDp = rowItemMaxHeightDp,
        currentTimeSec = currentTimeSec,
        onClick = onClick
    )
}
