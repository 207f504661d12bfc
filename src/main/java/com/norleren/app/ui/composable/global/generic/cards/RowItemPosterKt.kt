/*
 * Draws one list-row card for a grid item. It reads focus state from focusUiState and the playing
 * item from LocalItemPlaying, then derives the focus, selection and playback flags, colors, text
 * style, ribbon and rating. RowItemScaffold receives these values, click callbacks wrapped around
 * index and item, and three content slots: a square poster, a single-line title and an optional
 * rating bar. The neighbour flags tell the scaffold whether the item after this one is focused or
 * playing.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.ott.RatingBar

/**
 * index is this card's position, compared against focusUiState.focusedIndex and passed back
 * through onClickItem; height goes to the scaffold unchanged.
 */
@Composable
internal fun RowItemPoster(
    index: Int,
    item: MyGenericDataItemGrid,
    hasFocusNeed: Boolean,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    loading: @Composable (modifier: Modifier) -> Unit,
    height: Int,
) {
    // Matches on indexRow alone and ignores hasFocusNeed, so the bold title can appear even where
    // focus is not tracked.
    val isSelected = focusUiState.focusedItem?.indexRow == item.indexRow
    // All three conditions must hold: focus tracking is wanted, the element holds focus, and this
    // index is the focused one.
    val isFocused = hasFocusNeed && focusUiState.isFocusedElement() && index == focusUiState.focusedIndex
    // Despite the name, this is true for the item just before the focused one; with focusedIndex
    // 3, the card at index 2 gets true.
    val isPreviousItemFocused =
        hasFocusNeed && focusUiState.isFocusedElement() && index == focusUiState.focusedIndex - 1

    val itemPlaying = LocalItemPlaying.current
    // Keyed on both item and itemPlaying, so the flag is recomputed when either the card's data or
    // the playing item changes.
    val isPlayed = remember(item, itemPlaying) {
        determineIsItemPlayed(item, itemPlaying)
    }

    // True when the playing item directly follows this one in the same category
    val isPreviousItemPlayed = remember(itemPlaying, index, item.categoryId) {
        // Example: the playing item has indexRow 5 in the same category, so the card at index 4
        // gets true.
        itemPlaying != null && itemPlaying.indexRow - 1 == index && itemPlaying.categoryId == item.categoryId
    }

    val ribbon = remember(item) { determineRibbon(item) }
    val ratingScore = remember(item) { determineRating(item) }
    // Not remembered, so the colors are recomputed on every recomposition from the current played
    // and focused flags.
    val (borderColor, contentColor) = determineColorsForRow(isPlayed, isFocused)

    val baseStyle = MaterialTheme.typography.bodyMedium
    // Keyed on the theme style, so a theme change rebuilds the bold variant.
    val boldStyle = remember(baseStyle) { baseStyle.copy(fontWeight = FontWeight.Bold) }

    val internalStyle =
        when (isSelected || isFocused) {
            false -> baseStyle
            true -> boldStyle
        }

    // The wrapper binds index and item, so the scaffold only has to supply whether the click came
    // from the D-pad.
    val onClick: (isFromDpad: Boolean) -> Unit = { isFromDpad ->
        onClickItem(index, item, isFromDpad)
    }

    val onLongClick: () -> Unit = {
        onMyGenericDataItemGridLongClick(item)
    }

    RowItemScaffold(
        index = index,
        isFocused = isFocused,
        isPreviousItemFocused = isPreviousItemFocused,
        isPlayed = isPlayed,
        isPreviousItemPlayed = isPreviousItemPlayed,
        height = height,
        borderColor = borderColor,
        contentColor = contentColor,
        ribbon = ribbon,
        onClick = onClick,
        onLongClick = onLongClick,
        leadingContent = {
            val modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))

            GenericPoster(
                item = item,
                modifier = modifier,
                contentScale = ContentScale.Fit,
                loadingPlaceHolder = loading,
                placeholderError = { errorModifier -> Box(modifier = errorModifier) },
            )
        },
        headlineContent = {
            Text(
                text = item.name,
                modifier = Modifier.fillMaxWidth().focusMarquee(isFocused),
                color = contentColor,
                maxLines = 1,
                style = internalStyle,
            )
        },
        supportingContent =
            ratingScore?.let {
                {
                    // The rating slot exists only when determineRating returned non-null;
                    // otherwise supportingContent is null and the scaffold gets no rating content.
                    RatingBar(
                        it,
                        10,
                        Modifier,
                        false,
                        contentColor,
                    )
                }
            },
    )
}
