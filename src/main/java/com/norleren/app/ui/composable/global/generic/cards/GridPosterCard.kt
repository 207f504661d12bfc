/*
 * Renders one grid item as a card. It derives three flags: selected, focused and played. These
 * pick the border and text colours, and the card then fills the poster, info band, progress bar,
 * watch badge and optional rating slots of GridCardScaffold. Selection and focus are both read
 * from the shared FocusUiState. The click lambdas are remembered, so the scaffold gets the same
 * instances while their inputs stay unchanged.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * Card used for items in the grid, which comes in two flavours based on [isTile]:
 *  - **Poster** (`isTile = false`): centred image, rating shown as a badge at the top-center.
 *  - **Tile** (`isTile = true`): top-aligned image, vertically padded title/metadata and a
 *    circular rating at the top-center; no focus border is requested from the scaffold.
 *
 * Both flavours show the title/metadata over a gradient at the bottom with the watch progress
 * bar below it, and the watched-status badge at the top-end.
 */
@Composable
fun GridPosterCard(
	index: Int,
	item: MyGenericDataItemGrid,
	isTile: Boolean,
	isGrid: Boolean,
	hasFocusNeed: Boolean,
	spacingInDp: Int,
	ratioItem: Float,
	onClickItem: (index: Int, item: Any, mouseClicked: Boolean) -> Unit,
	onMyGenericDataItemGridLongClick: (item: MyGenericDataItemGrid) -> Unit,
	focusUiState: FocusUiState<MyGenericDataItemGrid>,
	progress: Float,
	maxFocusedScale: Float,
) {
	// This is read outside remember so that it can act as a key; when no item is focused it is
	// null and no card counts as selected.
	val focusedIndexRow = focusUiState.focusedItem?.indexRow
	// Only row indices are compared, so every card whose indexRow equals the focused item's row is
	// selected. For example, with the focused row at 3, all row-3 cards are selected, not just the
	// focused one.
	val isSelected by remember(item.indexRow, focusedIndexRow) {
		derivedStateOf {
			focusedIndexRow != null && item.indexRow == focusedIndexRow
		}
	}
	val isFocused by run {
		val focusIndex = index
		// All three conditions must hold. For example, with hasFocusNeed false the card is never
		// focused, whatever the focused index. The result of isFocusedElement() is a key, so a
		// change to it rebuilds the derived state.
		remember(hasFocusNeed, focusIndex, focusUiState.focusedIndex, focusUiState.isFocusedElement()) {
			derivedStateOf {
				hasFocusNeed && focusUiState.isFocusedElement() && focusIndex == focusUiState.focusedIndex
			}
		}
	}
	val isItemPlaying = LocalItemPlaying.current
	// The played state comes from the LocalItemPlaying composition local, so a change to that
	// value recomposes this card.
	val isPlayed = determineIsItemPlayed(item, isItemPlaying)
	// The ribbon and rating are computed again only when item changes, not on every focus change.
	val ribbon by remember(item) { derivedStateOf { determineRibbon(item) } }
	val rating by remember(item) { derivedStateOf { determineRatingAsString(item) } }
	// These two colours tint the gradient band and the rating overlay, and they colour the text in
	// both.
	val (colorBorder, textColor) = determineColorsForGrid(isPlayed, isSelected, isFocused)
	GridCardScaffold(
		index = index,
		isGrid = isGrid,
		hasFocusNeed = hasFocusNeed,
		isFocused = isFocused,
		spacingInDp = spacingInDp,
		ratioItem = ratioItem,
		maxFocusedScale = maxFocusedScale,
		ribbonText = ribbon,
		animateFocusElevation = !isTile,
		onClick = remember(onClickItem, index, item) {
			{ onClickItem(index, item, false) }
		},
		onLongClick = remember(onMyGenericDataItemGridLongClick, item) {
			{ onMyGenericDataItemGridLongClick(item) }
		},
		poster = {
			GenericPoster(
				item = item,
				modifier = Modifier.fillMaxSize(),
				contentScale = ContentScale.FillBounds,
				alignment = if (isTile) Alignment.TopCenter else Alignment.Center,
				shimmerProgress = progress,
			)
		},
		bottomBand = {
			Column(
				modifier = Modifier
					.align(Alignment.BottomCenter)
					.fillMaxWidth(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				// The band's background fades from 55% to 95% opacity of the border colour, top to
				// bottom, so the text has the most solid backing near the bottom edge.
				GenericInfo(
					item = item,
					modifier = Modifier
						.fillMaxWidth()
						.background(Brush.verticalGradient(
							listOf(
								colorBorder.copy(alpha = 0.55f),
								colorBorder.copy(alpha = 0.95f),
							)
						))
						.then(if (isTile) Modifier.padding(vertical = 8.dp) else Modifier),
					textColor = textColor,
					isFocused = isFocused
				)
				// This uses the same three identifiers as the watch-status badge, so the bar and
				// the badge describe the same stream.
				WatchProgressBarFor(
					mediaSourceId = item.mediaSourceId,
					contentType = item.contentType,
					streamId = item.streamId,
					modifier = Modifier.fillMaxWidth(),
				)
			}
		},
		topEndBadge = {
			WatchStatusBadgeFor(
				mediaSourceId = item.mediaSourceId,
				contentType = item.contentType,
				streamId = item.streamId,
				modifier = Modifier
					.align(Alignment.TopEnd)
					.padding(6.dp),
			)
		},
		ratingOverlay = rating?.let {
			{
				// The overlay is pinned to the top centre and sized as a fixed fraction of the
				// card width. When the rating is null, no overlay lambda is passed at all.
				val ratingModifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(0.35714287f)
				if (isTile) {
					GridRatingCircle(it, ratingModifier, textColor, colorBorder)
				} else {
					GridRatingBadge(it, ratingModifier, textColor, colorBorder)
				}
			}
		},
	)
}
