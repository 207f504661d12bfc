/*
 * Draws one poster card for a grid and hands its pieces to GridCardScaffold. Focus and selection
 * come from the shared FocusUiState, and the playing state comes from LocalItemPlaying. The
 * scaffold gets four things: a full-bleed poster slot, a gradient bottom band, a top-end
 * watch-status badge, and remembered click lambdas. The bottom band stacks the title, an optional
 * compact rating and the watch progress bar. A 1 dp line runs across its top edge, and it grows
 * brighter when the card is focused.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

/**
 * Poster "Glass" : affiche plein cadre avec un bandeau bas en dégradé
 * (transparent → surface claire), surmonté d'un liseré lumineux en top.
 */
@Composable
fun GridItemPosterGlass(
    index: Int,
    item: MyGenericDataItemGrid,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (indexGrid: Int, dataClass: Any, withKeyboard: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale: Float
) {
    // The card is focused only when all three checks pass: the grid needs focus, focus sits inside
    // this element, and the focused index equals this card's index. For example, index 3 with
    // focusedIndex 3 but isFocusedElement false gives false. The remember keys rebuild the derived
    // state whenever one of these inputs changes.
    val isFocused by remember(hasFocusNeed, index, focusUiState.focusedIndex, focusUiState.isFocusedElement) {
        derivedStateOf {
            hasFocusNeed && focusUiState.isFocusedElement && index == focusUiState.focusedIndex
        }
    }
    // Every card whose indexRow matches the focused item's indexRow counts as selected, not just
    // the focused card. When no item is focused, the result is false.
    val isSelected by remember(item.indexRow, focusUiState.focusedItem?.indexRow) {
        derivedStateOf { focusUiState.focusedItem?.let { item.indexRow == it.indexRow } ?: false }
    }

    // This is not remembered, so it rereads LocalItemPlaying.current on each composition. A
    // playing item gets the primary colour for its title.
    val isPlayed = determineIsItemPlayed(item, LocalItemPlaying.current)
    // The ribbon and the rating are recomputed only when a different item instance is passed in.
    val ribbon by remember(item) { derivedStateOf { determineRibbon(item) } }
    val rating by remember(item) { derivedStateOf { determineRatingAsString(item) } }

    val nameColor = if (isPlayed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    // The title is bold for the focused card and for any card in the selected indexRow. All other
    // cards use SemiBold.
    val nameWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.SemiBold

    // The top line's alpha is 0.22 when focused and 0.12 otherwise, so focus brightens the edge of
    // the band.
    val topHighlight = MaterialTheme.colorScheme.onSurface.copy(alpha = if (isFocused) 0.22f else 0.12f)
    val shape = RoundedCornerShape(16.dp)

    // These lambdas stay stable until their keys change. The click always reports withKeyboard as
    // false.
    val handleClick = remember(index, item, onClickItem) {
        { onClickItem(index, item, false) }
    }
    val handleLongClick = remember(onMyGenericDataItemGridLongClick, item) {
        { onMyGenericDataItemGridLongClick(item) }
    }

    // The gradient runs from top to bottom: fully transparent scrim, then scrim at 0.45 alpha,
    // then surfaceContainerHighest at 0.96 alpha. This keeps the poster visible above the band
    // while the title sits on a nearly opaque base.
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
        onClick = handleClick,
        onLongClick = handleLongClick,
        cardShape = shape,
        // Affiche seule, sans overlay.
        poster = {
            GenericPoster(
                item = item,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
                shimmerProgress = progress,
            )
        },
        bottomBand = {
            // Bandeau bas en dégradé.
            val drawHighlight: DrawScope.() -> Unit = remember(topHighlight) {
                {
                    // The line is drawn at y = 0 across the band's full measured width, with a
                    // stroke of 1 dp converted to pixels. Because drawBehind follows background in
                    // the chain, the line paints over the gradient but under the text. It is
                    // remembered per topHighlight, so a change in focus rebuilds it with the new
                    // alpha.
                    drawLine(
                        color = topHighlight,
                        start = Offset(0f, 0f),
                        end = Offset(this.size.width, 0f),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            }
            val colors = listOf(
                MaterialTheme.colorScheme.scrim.copy(alpha = 0f),
                MaterialTheme.colorScheme.scrim.copy(alpha = 0.45f),
                MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.96f),
            )
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(brush = Brush.verticalGradient(colors = colors))
                    // Liseré lumineux en top.
                    .drawBehind(drawHighlight)
                    .padding(horizontal = 11.dp, vertical = 9.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is limited to one ellipsized line. It also receives the focus flag
                // through focusMarquee.
                Text(
                    text = item.name,
                    modifier = Modifier.fillMaxWidth().focusMarquee(isFocused),
                    color = nameColor,
                    fontWeight = nameWeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
                // rating is a delegated property, so Kotlin cannot smart-cast it to non-null. That
                // is why the null check is followed by the not-null assertion below.
                if (rating != null) {
                    // The 4 dp gap is added only when a rating exists, so a card without a rating
                    // has no empty space under its title.
                    Spacer(modifier = Modifier.height(4.dp))
                    RatingCompact(rating = rating!!)
                }
                // Barre de progression de visionnage.
                WatchProgressBarFor(
                    mediaSourceId = item.mediaSourceId,
                    contentType = item.contentType,
                    streamId = item.streamId,
                    modifier = Modifier.fillMaxWidth().padding(top = 7.dp)
                )
            }
        },
        topEndBadge = {
            WatchStatusBadgeFor(
                mediaSourceId = item.mediaSourceId,
                contentType = item.contentType,
                streamId = item.streamId,
                modifier = Modifier.align(Alignment.TopEnd).padding(6.dp)
            )
        }
    )
}
