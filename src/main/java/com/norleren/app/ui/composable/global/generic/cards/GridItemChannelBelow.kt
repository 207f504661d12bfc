/*
 * Draws one channel tile for a grid or a list: square artwork with an optional diagonal ribbon, a
 * favourite star and a watch badge, and below it the channel name plus, when a programme is
 * present, its title, a dot and a progress bar. Focus comes either from a composition local, when
 * the native grid is active, or from comparing this tile's position with focusUiState. Focus
 * drives the bold title, the marquee, the border and scale, and the anchor reported to the side
 * option menu. The card's window bounds are stored on every layout, and a long click reports the
 * last stored bounds before it calls the long-click callback.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.lazylist.LocalGridItemsNative
import com.norleren.app.ui.composable.global.generic.lazylist.LocalNativeItemFocused
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.drawDiagonalLabel
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearProgressIndicator
import kotlin.time.Clock

/**
 * ratioItem is the whole tile's height divided by its width, spacingInDp pads the tile, progress
 * feeds the poster shimmer, and maxFocusedScale is the scale passed on for the focused state.
 */
@Suppress("KotlinConstantConditions")
@Composable
fun GridItemChannelBelow(
    index: Int,
    item: StreamWithProgramme,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (absoluteIndex: Int, item: Any, viaEnter: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale: Float,
) {
    // Selection compares row indexes, not positions, so a tile whose indexRow equals the focused
    // item's indexRow is selected wherever it sits; with no focused item it is never selected.
    val focusedIndexRow = focusUiState.focusedItem?.indexRow
    val isSelectedForTvAndMobile by remember(item.indexRow, focusedIndexRow) {
        derivedStateOf {
            focusedIndexRow != null && item.indexRow == focusedIndexRow
        }
    }
    // Every condition must hold: focus is needed, the focus is on an element, and this tile's
    // index equals focusedIndex. For example, index 4 with focusedIndex 4 but isFocusedElement
    // false gives false.
    val legacyIsFocusedItemPositionBased by remember(hasFocusNeed, index, focusUiState.focusedIndex, focusUiState.isFocusedElement) {
        derivedStateOf {
            hasFocusNeed &&
                focusUiState.isFocusedElement &&
                index == focusUiState.focusedIndex
        }
    }
    // The native grid supplies focus through LocalNativeItemFocused, and the position-based value
    // is used only when LocalGridItemsNative is false.
    val isFocused = if (LocalGridItemsNative.current) {
        LocalNativeItemFocused.current
    } else {
        legacyIsFocusedItemPositionBased
    }

    // When this item is the one in LocalItemPlaying, the title switches to the primary colour.
    val isPlayed = determineIsItemPlayed(
        item = item,
        currentPlayingItem = LocalItemPlaying.current,
    )

    // The ribbon is recomputed only when item changes, and a null ribbon leaves the artwork
    // without a diagonal label.
    val ribbon = remember(item) { derivedStateOf { determineRibbon(item = item) } }.value
    // Only the first programme is shown as current, and a null or empty list hides the whole
    // programme block below the name.
    val currentProgramme = item.programmes?.firstOrNull()

    val titleColor = when {
        isPlayed -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.onSurface
    }

    // Either row selection or focus makes the title bold, so a tile can be bold without the focus
    // border.
    val titleWeight = when {
        isSelectedForTvAndMobile || isFocused -> FontWeight.Bold
        else -> FontWeight.Medium
    }

    // A new interaction source is created whenever index changes.
    val interactionSource = remember(index) { MutableInteractionSource() }
    val internalOptionMenuLocalState = LocalSideOptionMenuInterfaceImpl.current
    // This holds the card's last bounds in window coordinates and stays null until the first
    // layout pass.
    val cardLayoutCoordinates = remember { mutableStateOf<Rect?>(null) }

    val cornersRadius = 16.dp
    val artRoundedCornerShape = RoundedCornerShape(cornersRadius)

    // Square artwork (1:1).
    val artModifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f)
        .focusVisual(FocusVisualStyle.CONTENT_CARD, isFocused, artRoundedCornerShape)
        .let { base ->
            ribbon?.let {
                // The label is added only when a ribbon exists, and otherwise the modifier chain
                // is left as it was.
                base.drawDiagonalLabel(
                    text = it,
                    textColor = MaterialTheme.colorScheme.onErrorContainer,
                    colorBackground = MaterialTheme.colorScheme.errorContainer,
                )
            } ?: base
        }
        .clip(artRoundedCornerShape)
        .myCombinedClickableTvAndMobile(
            onClick = { onClickItem(index, item, false) },
            onLongClick = {
                internalOptionMenuLocalState.reportAnchor(cardLayoutCoordinates.value)
                onMyGenericDataItemGridLongClick(item)
            },
            interactionSource = interactionSource,
        )

    // The contentDescription "grid_item_<index>" gives each tile a position-based tag that can be
    // found by index.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { contentDescription = "grid_item_$index" }
            .borderAndScaleFocus(
                isFocused = isFocused,
                focusedScale = maxFocusedScale
            )
            .onGloballyPositioned {
                // The bounds are stored on every layout so a later long click can anchor the menu.
                // They are also reported straight away when this tile is focused, so the menu
                // follows the focused card as it moves.
                val bounds = it.boundsInWindow()
                cardLayoutCoordinates.value = bounds
                if (isFocused) {
                    internalOptionMenuLocalState.reportAnchor(bounds)
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.padding(
                if (isGrid) {
                    // In grid mode the padding is equal on all sides.
                    PaddingValues(spacingInDp.dp)
                } else {
                    // In list mode only the start and bottom are padded, and the bottom gets one
                    // and a half times the spacing, so a spacing of 8 gives a bottom padding of
                    // 12dp.
                    PaddingValues(start = spacingInDp.dp, bottom = (spacingInDp * 1.5f).dp)
                },
            ),
            contentAlignment = Alignment.Center
        ) {
            // Total height = artwork square + strip below = width * ratioItem (aspectRatio takes width / height).
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f / ratioItem),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The artwork is width × width, and the rest of the column's height is left for
                // the text strip. With ratioItem 1.25 the column is 1.25 × width, leaving a strip
                // of a quarter of the width.
                Box(
                    modifier = artModifier.background(focusedContainerColor(isFocused, LocalNorlerenTheme.current.cardColor)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // ContentScale.Fit keeps the whole logo visible inside the square frame.
                    GenericPoster(
                        item = item,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(12.dp),
                        contentScale = ContentScale.Fit,
                        shimmerProgress = progress,
                    )

                    // The star takes 22.2% of the artwork's width as a square, so a 180dp artwork
                    // gives a star of about 40dp. Its inset grows from 6dp to 8dp on focus.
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

                    // The badge sits at the top-end corner and is chosen by the source, content
                    // type and stream of this item.
                    WatchStatusBadgeFor(
                        mediaSourceId = item.mediaSourceId,
                        contentType = item.contentType,
                        streamId = item.streamId,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp),
                    )
                }

                Column(
                    modifier = Modifier.padding(
                        start = 2.dp,
                        top = 7.dp,
                        end = 2.dp,
                    ),
                ) {
                    // The name stays on one line. When the tile is focused, focusMarquee is
                    // applied so long names can move. Otherwise they end in an ellipsis.
                    Text(
                        text = item.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusMarquee(isFocused),
                        color = titleColor,
                        fontWeight = titleWeight,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    if (currentProgramme != null) {
                        // A null title becomes empty text, so the row, the dot and the progress
                        // bar still show for a programme without a title.
                        val programmeTitle = currentProgramme.title.orEmpty()
                        Spacer(modifier = Modifier.height(3.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // This fixed 6dp circle in the error colour sits before the programme
                            // title.
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colorScheme.error),
                            )
                            // weight(1f) gives the title all the width left after the dot and the
                            // 6dp gap, so the ellipsis cuts at the row's end.
                            Text(
                                text = programmeTitle,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusMarquee(isFocused),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        // The lambda reads the system clock each time the indicator evaluates it
                        // and passes epoch seconds to calculateProgress on the current programme,
                        // so the bar reflects the time of that read rather than the time of
                        // composition.
                        MyLinearProgressIndicator(
                            progress = {
                                val nowEpochSeconds = Clock.System.now().epochSeconds
                                currentProgramme.calculateProgress(nowEpochSeconds)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(3.dp),
                            color = MaterialTheme.colorScheme.primary,
                            trackColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.35f),
                        )
                    }
                }
            }
        }
    }
}
