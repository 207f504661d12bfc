/*
 * Renders one channel tile for a grid: an artwork area on top and an info strip below it with the
 * channel name and, when there is one, the current programme's title, time range and progress bar.
 * These are passed as slots into GridCardScaffold, together with a favourite-star badge and a
 * watch-status badge. The card's focus and selection are derived from the shared focusUiState.
 * Focus switches the name's font weight, the info background shade, a leading accent rail and the
 * badge padding, while matching the playing item tints the name. Clicks and long clicks hand the
 * index and item back through the callbacks.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearProgressIndicator

import kotlin.time.Clock

/**
 * Channel card for the Grid layout.
 */
@Composable
fun GridItemChannelStudio(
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
    // The card counts as focused only when all three conditions hold. For example, with
    // hasFocusNeed true, isFocusedElement true and focusedIndex 4, the card at index 4 is focused
    // and the card at index 5 is not. The remember keys are the current values, so any change to
    // them rebuilds the derived state.
    val isFocused by remember(hasFocusNeed, index, focusUiState.focusedIndex, focusUiState.isFocusedElement) {
        derivedStateOf { hasFocusNeed && focusUiState.isFocusedElement && index == focusUiState.focusedIndex }
    }
    // Selection compares row indices and does not check focus, so an unfocused card whose indexRow
    // equals the focused item's indexRow (for example 12 and 12) still gets a bold name. When no
    // item is focused, the result is false.
    val isSelected by remember(item.indexRow, focusUiState.focusedItem?.indexRow) {
        derivedStateOf { focusUiState.focusedItem?.let { focusItem -> item.indexRow == focusItem.indexRow } ?: false }
    }
    // This is not remembered, so it is computed again on every composition against the current
    // value of the LocalItemPlaying composition local. The result only changes the name colour.
    val isPlayed = determineIsItemPlayed(item, LocalItemPlaying.current)
    // The ribbon text is computed once per item and is computed again only when a different item
    // is passed in.
    val ribbon by remember(item) { derivedStateOf { determineRibbon(item) } }

    // Only the first programme in the list is shown as the current one. A null or empty list gives
    // null, and then the whole programme block below is skipped.
    val currentProgramme = item.programmes?.firstOrNull()
    val nameColor = if (isPlayed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    val nameFontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.SemiBold
    val artBackground = Brush.verticalGradient(
        listOf(
            MaterialTheme.colorScheme.surfaceContainerHigh,
            MaterialTheme.colorScheme.surfaceContainerLow,
        )
    )
    // A focused card uses the highest surface-container shade, so its info strip stands out
    // against the unfocused cards.
    val infoBackground = if (isFocused) {
        MaterialTheme.colorScheme.surfaceContainerHighest
    } else {
        MaterialTheme.colorScheme.surfaceContainerHigh
    }
    // The rail is always drawn, but in a transparent colour when the card is unfocused, so the
    // layout and padding do not shift when focus changes.
    val accentRail = if (isFocused) {
        MaterialTheme.colorScheme.primary
    } else {
        Color.Transparent
    }

    // A click always passes false as the third argument to onClickItem. The bottom band slot is
    // left empty.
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
        onClick = { onClickItem(index, item, false) },
        onLongClick = { onMyGenericDataItemGridLongClick(item) },
        cardShape = RoundedCornerShape(16.dp),
        poster = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) makes the artwork take whatever height the card has left after the
                // info row is measured at its content height. A card with a programme therefore
                // shows a smaller artwork area than one without.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(artBackground),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // With Fit scaling inside the padding, the whole poster stays visible within
                    // the area. The shared progress value is passed through as the shimmer phase.
                    GenericPoster(
                        item = item,
                        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 14.dp),
                        contentScale = ContentScale.Fit,
                        shimmerProgress = progress,
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(infoBackground)
                        .drawBehind {
                            // Accent rail on the leading edge of the info area
                            val infoRailWidth = 3.dp.toPx()
                            // The rail sits on the leading edge. In right-to-left layouts it
                            // starts at the width minus the rail width. For example, a 300 px row
                            // at density 3 has a 9 px rail that starts at x = 291.
                            val infoRailStart = if (layoutDirection == LayoutDirection.Rtl) {
                                size.width - infoRailWidth
                            } else {
                                0f
                            }

                            // The rail spans the full height of the row, which depends on whether
                            // the programme lines are shown.
                            drawRect(
                                color = accentRail,
                                topLeft = Offset(infoRailStart, 0f),
                                size = Size(infoRailWidth, size.height),
                            )
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The 11 dp start padding keeps the text clear of the 3 dp rail.
                    Column(
                        modifier = Modifier.padding(start = 11.dp, top = 9.dp, end = 11.dp, bottom = 11.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The text scrolls as a marquee only while the card is focused. Otherwise,
                        // a long name is cut to one line with an ellipsis.
                        Text(
                            text = item.name,
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusMarquee(isFocused = isFocused),
                            style = MaterialTheme.typography.titleSmall,
                            color = nameColor,
                            fontWeight = nameFontWeight,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )

                        // Everything from here to the progress bar appears only when a current
                        // programme exists. Without one, the info strip holds just the name.
                        if (currentProgramme != null) {
                            Spacer(modifier = Modifier.height(4.dp))

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                // A small circle in the theme's error colour marks the programme
                                // line. Its 6 dp size matches the spacing after it.
                                Box(
                                    modifier = Modifier
                                        .size(6.dp)
                                        .clip(CircleShape)
                                        .background(MaterialTheme.colorScheme.error)
                                )

                                // A null title is shown as empty text. weight(1f) gives the title
                                // the width left after the dot and the gap, so the marquee and the
                                // ellipsis act on that width.
                                Text(
                                    text = currentProgramme.title ?: "",
                                    modifier = Modifier
                                        .weight(1f)
                                        .focusMarquee(isFocused = isFocused),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }

                            Spacer(modifier = Modifier.height(7.dp))

                            // The time range joins the programme's formatted start and stop with a
                            // spaced hyphen, on one line.
                            Text(
                                text = "${currentProgramme.startFormatted()} - ${currentProgramme.stopFormatted()}",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                maxLines = 1,
                            )

                            Spacer(modifier = Modifier.height(7.dp))

                            // A lambda is remembered rather than a number, so the clock is read in
                            // epoch seconds each time the lambda runs instead of being fixed at
                            // first composition. It is rebuilt only when the current programme
                            // changes.
                            val progressValue = remember(currentProgramme) {
                                { currentProgramme.calculateProgress(Clock.System.now().epochSeconds) }
                            }
                            // The track is drawn in the outline colour at 30 percent alpha, so the
                            // primary-coloured filled part stands out.
                            MyLinearProgressIndicator(
                                progress = progressValue,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(4.dp),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.30f),
                            )
                        }
                    }
                }
            }
        },
        bottomBand = { },
        topStartBadge = {
            FavoriteStarIndicator(
                isFavorite = 0,
                isFavoriteInCategory = 0,
                index = item.indexRow,
                colorBorder = MaterialTheme.colorScheme.surface,
                textColor = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(if (isFocused) 8.dp else 6.dp)
                    .fillMaxWidth(0.22222222f)
                    .aspectRatio(1f),
                hasFocusNeed = hasFocusNeed,
            )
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
        }
    )
}
