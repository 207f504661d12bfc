/*
 * Draws one media card for a grid or a row: a 2:3 poster with focus styling, an optional diagonal
 * ribbon, watch progress and status overlays, then the item name and an optional rating
 * underneath. Focus comes from a composition local for native grids, or else from the shared
 * FocusUiState. Selection is worked out separately by matching row indices. Each layout pass
 * stores the card's window bounds in a state variable. The focused card reports those bounds to
 * the side option menu on layout, and any card reports them on long click before its callback
 * runs, so the menu has an anchor before it is asked to open.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.norleren.app.ui.composable.global.generic.lazylist.LocalGridItemsNative
import com.norleren.app.ui.composable.global.generic.lazylist.LocalNativeItemFocused
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.drawDiagonalLabel
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle

/**
 * The same shape is passed to the focus visual and to the clip, so the focus styling and the
 * clipped poster share the same 16dp corners.
 */
private val PosterShape = RoundedCornerShape(16.dp)

/**
 * isGrid picks the padding: a grid pads all sides by spacingInDp, while a row pads only start and
 * bottom, with bottom at 1.5 times the spacing (spacing 8 gives start 8dp and bottom 12dp).
 * progress is forwarded to the poster as shimmer progress, and maxFocusedScale is the scale
 * applied when focused.
 */
@Composable
fun GridItemPosterBelow(
    index: Int,
    item: MyGenericDataItemGrid,
    isGrid: Boolean,
    hasFocusNeed: Boolean,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float,
    maxFocusedScale: Float,
) {
    // ── 1. Selection / focus resolution ──
    val focusedIndexRow = focusUiState.focusedItem?.indexRow
    // Selection matches on indexRow rather than the list index, and is false when nothing is
    // focused. If the focused item has indexRow 3, every card whose item has indexRow 3 is
    // selected.
    val isSelected by remember(item.indexRow, focusedIndexRow) { derivedStateOf { focusedIndexRow != null && item.indexRow == focusedIndexRow } }
    // All three conditions must hold: a card at index 4 with focusedIndex 4 is still unfocused if
    // hasFocusNeed or isFocusedElement is false.
    val legacyIsFocused by remember(index, hasFocusNeed, focusUiState.focusedIndex, focusUiState.isFocusedElement) { derivedStateOf { hasFocusNeed && focusUiState.isFocusedElement && index == focusUiState.focusedIndex } }
    // Native grid items take their focus from the composition local; otherwise the legacy state decides.
    val isFocused = if (LocalGridItemsNative.current) LocalNativeItemFocused.current else legacyIsFocused

    // ── 2. Per-item state resolution ──
    val isPlayed = determineIsItemPlayed(item, LocalItemPlaying.current)
    // Keyed on item, so the ribbon is recomputed only when a different item (by equality) is
    // passed; a null result means no label is drawn.
    val ribbon by remember(item) { derivedStateOf { determineRibbon(item) } }
    // A null rating hides the rating row and its spacer further down.
    val rating by remember(item) { derivedStateOf { determineRatingAsString(item) } }
    // Played items show their name in the primary color, and all others use onSurface.
    val nameColor = if (isPlayed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    // The name becomes bold when the card is either selected or focused.
    val nameWeight = if (!isSelected && !isFocused) FontWeight.Medium else FontWeight.Bold

    // ── 3. Interaction plumbing ──
    val interactionSource = remember(index) { MutableInteractionSource() }

    // Read once here so that the long-click lambda and the layout callback below both report to
    // the same menu instance.
    val sideOptionMenuInterface = LocalSideOptionMenuInterfaceImpl.current

    // Window-space rect of this card, used to anchor the side option menu.
    var cardBoundsInWindow by remember { mutableStateOf<Rect?>(null) }

    // ── 4. Modifier chaining ──
    val paddingValues = if (isGrid) PaddingValues(spacingInDp.dp) else PaddingValues(start = spacingInDp.dp, bottom = (spacingInDp * 1.5f).dp)
    // Order matters: the size and 2:3 ratio are fixed first, then the focus visual and the
    // optional ribbon are added, and the clip comes last so the background and poster content
    // added on top of this chain are cut to the rounded shape.
    val imageModifier = Modifier
        .fillMaxWidth()
        .aspectRatio(2f / 3f)
        // Shared content-card focus visual.
        .focusVisual(FocusVisualStyle.CONTENT_CARD, isFocused, PosterShape)
        .let { modifier -> ribbon?.let { text -> modifier.drawDiagonalLabel(text, MaterialTheme.colorScheme.onErrorContainer, MaterialTheme.colorScheme.errorContainer) } ?: modifier }
        .clip(PosterShape)

    // A click passes false as the third argument. A long click first reports the bounds captured
    // in the last layout pass, which are null if the card has not been laid out yet, and only then
    // calls the long-click callback.
    val clickableModifier = imageModifier.myCombinedClickableTvAndMobile(
        onClick = { _ -> onClickItem(index, item, false) },
        onLongClick = { _ ->
            // Hand the menu this card's captured bounds, then request the menu
            // for the item.
            sideOptionMenuInterface.reportAnchor(cardBoundsInWindow)
            onMyGenericDataItemGridLongClick(item)
        },
        interactionSource = interactionSource,
    )

    // ── 5. Render — outer full-size Box ──
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { contentDescription = "grid_item_$index" }
            .borderAndScaleFocus(isFocused = isFocused, focusedScale = maxFocusedScale)
            .onGloballyPositioned {
                // Capture this card's window-space rect on every layout pass and
                // report it as the menu anchor while the card is focused.
                cardBoundsInWindow = it.boundsInWindow()
                // Bounds are always stored, but only a focused card reports them, so the menu
                // anchor follows focus as the grid scrolls or relayouts.
                if (isFocused) sideOptionMenuInterface.reportAnchor(cardBoundsInWindow)
            },
        contentAlignment = Alignment.Center,
    ) {
        // Padded inner Box centers the poster+title block
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.Center,
        ) {
            // Vertical container: poster card on top + title row below
            Column(
                modifier = Modifier.fillMaxWidth().aspectRatio(1f / ratioItem),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 5.1 Poster card — single visual container gated by focus.
                Box(
                    modifier = clickableModifier.background(focusedContainerColor(isFocused, LocalNorlerenTheme.current.cardColor)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // FillBounds stretches the image to the 2:3 box instead of cropping or
                    // letterboxing it.
                    GenericPoster(item = item, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds, shimmerProgress = progress)
                    // Declared after the poster, so the Box draws it on top, pinned to the bottom
                    // edge at full width.
                    WatchProgressBarFor(item.mediaSourceId, item.contentType, item.streamId, Modifier.align(Alignment.BottomCenter).fillMaxWidth())
                    // The status badge sits inset 6dp from the top-right corner, above the poster.
                    WatchStatusBadgeFor(item.mediaSourceId, item.contentType, item.streamId, Modifier.align(Alignment.TopEnd).padding(6.dp))
                }

                // 5.2 Title row (name + optional rating).
                Column(
                    modifier = Modifier.padding(start = 2.dp, top = 7.dp, end = 2.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The name stays on a single line with ellipsis, and the marquee modifier
                    // receives the focus flag.
                    Text(
                        text = item.name,
                        modifier = Modifier.fillMaxWidth().focusMarquee(isFocused),
                        color = nameColor,
                        fontWeight = nameWeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // With a rating present, a 3dp gap separates it from the name.
                    rating?.let {
                        Spacer(modifier = Modifier.height(3.dp))
                        RatingCompact(rating = it)
                    }
                }
            }
        }
    }
}
