/*
 * Draws one grid card with a 2:3 poster on the left and, on the right, the item's name, an
 * optional rating and a watch-progress bar, all passed as slots to GridCardScaffold. The theme and
 * the currently playing item come from composition locals, and focus comes from FocusUiState.
 * Focus switches the name to bold, adds a marquee, darkens the info background and shows a 3dp
 * accent strip. A watch-status badge is placed in the scaffold's top-end slot.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * Built once at file level and shared by every card, so recomposition never reallocates it.
 */
private val PosterArtShape = RoundedCornerShape(12.dp)

@Composable
fun GridItemPosterDuo(
    index: Int,
    item: MyGenericDataItemGrid,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick:(MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale: Float,
) {
    val norlerenTheme = LocalNorlerenTheme.current
    // The cast is checked only at runtime: a non-null value of another type throws
    // ClassCastException, while null passes through to determineIsItemPlayed.
    val selectedItem = LocalItemPlaying.current as MyGenericDataItemGrid?
    val focusedIndex = focusUiState.focusedIndex
    val focusedElement = focusUiState.isFocusedElement()

    // The keys are read during composition, so a change in focusedIndex or focusedElement rebuilds
    // the derived state. For example, index 4 is focused only while focusedIndex is 4, the focused
    // element belongs here and hasFocusNeed is true.
    val isFocused by remember(hasFocusNeed, index, focusedIndex, focusedElement) {
        derivedStateOf {
            hasFocusNeed &&
                focusUiState.isFocusedElement() &&
                index == focusUiState.focusedIndex
        }
    }

    // Selected when the focused item sits on the same row as this item
    val isSelected by remember(item.indexRow, focusUiState.focusedItem?.indexRow) {
        // A null focused item gives false. With the focused item in row 2, every card in row 2 is
        // selected, even the ones that are not focused.
        derivedStateOf {
            val focusedItem = focusUiState.focusedItem
            focusedItem != null && item.indexRow == focusedItem.indexRow
        }
    }

    // This is not remembered, so it is recomputed on each recomposition and follows changes to
    // LocalItemPlaying.
    val isPlayed = determineIsItemPlayed(item, selectedItem)
    // These are keyed only on item and recomputed when a non-equal item arrives. A null rating
    // hides the whole rating block further down.
    val ribbon by remember(item) { derivedStateOf { determineRibbon(item) } }
    val rating by remember(item) { derivedStateOf { determineRatingAsString(item) } }

    // Because isSelected covers the whole focused row, names on that row turn bold, not only the
    // focused card's name.
    val nameWeight = when {
        isSelected || isFocused -> FontWeight.Bold
        else                    -> FontWeight.SemiBold
    }

    val infoBg = when {
        isFocused -> MaterialTheme.colorScheme.surfaceContainerHighest
        else      -> MaterialTheme.colorScheme.surfaceContainerHigh
    }
    val accentColor = when {
        isFocused -> MaterialTheme.colorScheme.primary
        else      -> Color.Transparent
    }

    val shape = RoundedCornerShape(16.dp)

    // Remembering the lambdas keeps their identity while the keys are unchanged, so
    // GridCardScaffold is not handed a new onClick on every recomposition. The third argument is
    // always false here.
    val onClick = remember(onClickItem, index, item) {
        { onClickItem(index, item, false) }
    }

    val onLongClick = remember(onMyGenericDataItemGridLongClick, item) {
        { onMyGenericDataItemGridLongClick(item) }
    }

    // bottomBand is left empty. The badge calls align, so the scaffold hosts topEndBadge inside a
    // box scope.
    GridCardScaffold(
        index = index,
        isGrid = isGrid,
        hasFocusNeed = hasFocusNeed,
        isFocused = isFocused,
        spacingInDp = spacingInDp,
        ratioItem = ratioItem,
        maxFocusedScale = maxFocusedScale,
        ribbonText = ribbon,
        animateFocusElevation = true,
        onClick = onClick,
        onLongClick = onLongClick,
        cardShape = shape,
        poster = {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(infoBg),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // At 0dp when unfocused, the poster starts at the row's edge. Focus inserts the
                // 3dp strip and shifts the poster and text right.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(if (isFocused) 3.dp else 0.dp)
                        .background(accentColor)
                )

                // Poster column with a 2:3 aspect ratio
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(2f / 3f)
                        .padding(8.dp)
                        .clip(PosterArtShape)
                        .background(norlerenTheme.cardColor),
                    contentAlignment = Alignment.TopStart
                ) {

                    // FillBounds stretches the image to the padded 2:3 box, so the artwork may be
                    // distorted rather than cropped.
                    GenericPoster(
                        item = item,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        shimmerProgress = progress
                    )
                }

                // weight(1f) gives the text the width left after the strip and the poster. On a
                // card 150dp tall, the poster box is 100dp wide, including its 8dp padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(start = 4.dp, top = 10.dp, end = 13.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The name is kept to one ellipsized line. While focused, focusMarquee is
                    // applied to it, and it turns primary-coloured when it matches the playing
                    // item.
                    Text(
                        text = item.name,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = nameWeight,
                        color = if (isPlayed)
                            MaterialTheme.colorScheme.primary
                        else
                            MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusMarquee(isFocused)
                    )

                    // The spacer sits inside let, so a null rating leaves no gap before the
                    // progress bar.
                    rating?.let {
                        Spacer(modifier = Modifier.height(8.dp))
                        RatingCompact(rating = it)
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    // The bar is chosen by mediaSourceId, contentType and streamId, the same trio
                    // that is passed to the status badge.
                    WatchProgressBarFor(
                        mediaSourceId = item.mediaSourceId,
                        contentType = item.contentType,
                        streamId = item.streamId,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        },
        bottomBand = {},
        topEndBadge = {
            WatchStatusBadgeFor(
                mediaSourceId = item.mediaSourceId,
                contentType = item.contentType,
                streamId = item.streamId,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
            )
        },
    )
}
