/*
 * Renders a channel card for a grid or list. The left side is a square logo area and the right
 * side is a text column with the channel name and, when the item has programmes, the first
 * programme's title, time range and a live progress bar. Focus and selection are derived from
 * FocusUiState, and the played state comes from LocalItemPlaying. All of this is handed to
 * GridCardScaffold as the poster slot, along with click handlers, a ribbon and two corner badges.
 * Focus changes the styling: the background gets brighter, a 3dp accent strip appears, the name
 * turns bold and both text lines get focusMarquee.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearProgressIndicator

import kotlin.time.Clock

/**
 * index is the card's position in the grid; it is matched against focusUiState.focusedIndex and
 * passed back through onClickItem. progress is forwarded to GenericPoster as its shimmer progress.
 */
@Composable
fun GridItemChannelDuo(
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
    maxFocusedScale: Float
) {
    // These values are read directly here so they can serve as remember keys. When any of them
    // changes on recomposition, the derived state below is rebuilt instead of keeping stale
    // captured inputs.
    val focusedIndex = focusUiState.focusedIndex
    val focusedElement = focusUiState.isFocusedElement()

    // True only when all three conditions hold: hasFocusNeed is set, the focus owner reports a
    // focused element, and the focused index equals this index. For example, with index 4,
    // focusedIndex 4, an element focused and hasFocusNeed true, the result is true; a focusedIndex
    // of 5 makes it false.
    val isFocused by remember(hasFocusNeed, index, focusedIndex, focusedElement) {
        derivedStateOf {
            hasFocusNeed && focusUiState.isFocusedElement() && index == focusUiState.focusedIndex
        }
    }

    // Row indexes are pulled out separately so that selection tracks the focused item's row rather
    // than its grid position.
    val indexRow = item.indexRow
    val focusedItem = focusUiState.focusedItem
    val focusedItemRow = focusedItem?.indexRow

    // True when the focused item has the same indexRow as this item, even if another card holds
    // focus. For example, if the focused item and this item both have indexRow 2, the name renders
    // bold. A null focused item gives false.
    val isSelected by remember(indexRow, focusedItemRow) {
        derivedStateOf {
            val currentFocusedItem = focusUiState.focusedItem
            currentFocusedItem != null && item.indexRow == currentFocusedItem.indexRow
        }
    }

    // A played item shows its name in the primary color instead of onSurface.
    val isPlayed = determineIsItemPlayed(item, LocalItemPlaying.current)

    // Keyed only on item, so the ribbon text is recomputed only when a different item instance is
    // passed in.
    val ribbon by remember(item) {
        derivedStateOf { determineRibbon(item) }
    }

    val programmes = item.programmes
    // Only the first programme is treated as the current one. A null or empty list yields null,
    // and the whole programme block below is then skipped.
    val currentProgramme = programmes?.firstOrNull()

    val nameColor =
        if (isPlayed) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.onSurface

    val nameWeight =
        if (isSelected || isFocused) FontWeight.Bold else FontWeight.SemiBold

    val artBrush = Brush.verticalGradient(
        listOf(
            MaterialTheme.colorScheme.surfaceContainerHigh,
            MaterialTheme.colorScheme.surfaceContainerLow
        )
    )

    val infoBg = if (isFocused) {
        MaterialTheme.colorScheme.surfaceContainerHighest
    } else {
        MaterialTheme.colorScheme.surfaceContainerHigh
    }

    val accentColor = if (isFocused) {
        MaterialTheme.colorScheme.primary
    } else {
        Color.Transparent
    }

    // The text column's background color, the accent strip, the name styling and the badge padding
    // all depend on isFocused, so every focus change restyles the card.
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
        onClick = remember(onClickItem, index, item) { { onClickItem(index, item, false) } },
        onLongClick = remember(onMyGenericDataItemGridLongClick, item) { { onMyGenericDataItemGridLongClick(item) } },
        cardShape = RoundedCornerShape(16.dp),
        poster = {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(infoBg),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The accent strip is 0dp wide and transparent when unfocused. It becomes a 3dp
                // primary-colored bar on the left edge when focused.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(if (isFocused) 3.dp else 0.dp)
                        .background(accentColor)
                )

                // fillMaxHeight comes before aspectRatio(1f), so the logo area's width equals the
                // card height. The text column then takes the remaining width through weight(1f).
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .background(artBrush),
                    contentAlignment = Alignment.TopStart
                ) {
                    GenericPoster(
                        item = item,
                        modifier = Modifier.fillMaxSize().padding(12.dp),
                        contentScale = ContentScale.Fit,
                        shimmerProgress = progress
                    )
                }

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(horizontal = 13.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The channel name is held to one line and ellipsized, so long names do not
                    // change the card's height.
                    Text(
                        text = item.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusMarquee(isFocused),
                        color = nameColor,
                        fontWeight = nameWeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall
                    )

                    // Title, time range and progress bar appear together or not at all, based only
                    // on whether a current programme exists.
                    if (currentProgramme != null) {

                        Spacer(Modifier.height(5.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colorScheme.error)
                            )
                            // A null programme title renders as an empty string, while the red dot
                            // beside it is still shown.
                            Text(
                                text = currentProgramme.title ?: "",
                                modifier = Modifier
                                    .weight(1f)
                                    .focusMarquee(isFocused),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }

                        Spacer(Modifier.height(6.dp))

                        // The range is built as start + " - " + stop, using the programme's own
                        // formatting methods.
                        Text(
                            text = currentProgramme.startFormatted() + " - " + currentProgramme.stopFormatted(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall
                        )

                        Spacer(Modifier.height(7.dp))

                        // A lambda is remembered here instead of a computed number. Each time the
                        // indicator calls it, calculateProgress receives the current epoch
                        // seconds, so the bar does not stay at the value from the last
                        // composition. The lambda is recreated only when currentProgramme changes.
                        val progressLineInView = remember(currentProgramme) {
                            {
                                currentProgramme
                                    .calculateProgress(
                                        Clock.System.now()
                                            .epochSeconds
                                    )
                            }
                        }

                        // The track uses the outline color at 30% alpha, so the unfilled part
                        // stays faint behind the primary-colored progress.
                        MyLinearProgressIndicator(
                            progress = progressLineInView,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(4.dp),
                            color = MaterialTheme.colorScheme.primary,
                            trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
                        )
                    }
                }
            }
        },
        { },
        topStartBadge = {
            FavoriteStarIndicator(
                0,
                0,
                index = item.indexRow,
                colorBorder = MaterialTheme.colorScheme.surface,
                textColor = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(if (isFocused) 8.dp else 6.dp)
                    .fillMaxHeight(0.32f)
                    .aspectRatio(1f),
                hasFocusNeed = hasFocusNeed
            )
        },
        topEndBadge = {
            WatchStatusBadgeFor(
                mediaSourceId = item.mediaSourceId,
                contentType = item.contentType,
                streamId = item.streamId,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
            )
        }
    )
}
