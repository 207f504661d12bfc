/*
 * Draws one square-ish stream tile for a horizontal row, with a skewed, rounded card that
 * reshapes, lifts and scales when it takes focus. Focus is worked out from the shared focus state,
 * and played status from the item supplied through composition locals. The label ribbon and the
 * grid colours also come from helpers. The outer box records the tile's window bounds on every
 * placement and passes them to the side-menu interface, so a context menu can open beside the
 * tile. The card layers poster, info strip, star badge and a focus overlay through explicit
 * z-indexes.
 */
package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.drawDiagonalLabelSkewed
import com.norleren.app.ui.composable.global.generic.modifier.focusBorder
import com.norleren.app.ui.composable.global.generic.modifier.reliefOnContent
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.shape.RoundedParallelogramShape

/**
 * Renders the tile and sends a tap to onClickItem with its index and item, and a long press to
 * onLongClick after first reporting the stored bounds as the menu anchor.
 */
@Composable
fun StreamRowItemCard(
    index: Int,
    item: StreamWithProgramme,
    itemWidthInDp: Int,
    spacingInDp: Int,
    ratioItem: Float,
    onClickItem: (Int, Any, Boolean) -> Unit,
    onLongClick: (StreamWithProgramme) -> Unit,
    focusUiState: FocusUiState<StreamWithProgramme>,
    progress: Float,
    maxFocusedScale: Float,
) {
    // The keys recreate the derived state when the focused index or the element flag changes, so
    // only the tile whose index matches counts as focused, and only while hasFocusNeed is true.
    val isFocused by remember(hasFocusNeed, index, focusUiState.focusedIndex, focusUiState.isFocusedElement) {
        derivedStateOf { hasFocusNeed && focusUiState.isFocusedElement && index == focusUiState.focusedIndex }
    }
    val currentPlayingItemValue = LocalItemPlaying.current
    val isPlayed = determineIsItemPlayed(item, currentPlayingItemValue)
    // Carries the same value as isPlayed into the colour choice.
    val isSelected = isPlayed

    val contextMenuInterface = LocalSideOptionMenuInterfaceImpl.current
    // Holds the latest window bounds so a long press can report an anchor even when this tile is
    // not focused.
    var cardBounds by remember { mutableStateOf<Rect?>(null) }

    // A null result means no ribbon is drawn; it is recomputed only when the item changes.
    val endOfName by remember(item) { derivedStateOf { determineRibbon(item) } }
    // The same pair of colours feeds the info strip gradient and its text.
    val (colorBorder, textColor) = determineColorsForGrid(isPlayed, isSelected, isFocused)
    val scheme = MaterialTheme.colorScheme

    // A damping ratio of 0.75 lets shape, alpha and elevation overshoot slightly before settling.
    val expressiveSpring = remember { spring<Float>(dampingRatio = 0.75f, stiffness = 1500f) }
    val expressiveSpringDp = remember { spring<Dp>(dampingRatio = 0.75f, stiffness = 1500f) }
    // Critical damping with a very high stiffness makes the focus scale snap quickly without
    // overshoot.
    val focusScaleSpring = remember { spring<Float>(dampingRatio = 1f, stiffness = 10000f) }

    // Focus lowers the slant from 0.15 to 0.09, so the focused card stands more upright.
    val skewRatio by animateFloatAsState(
        targetValue = if (isFocused) 0.09f else 0.15f,
        animationSpec = expressiveSpring,
        label = "skew",
    )
    // At a width of 160, the corners ease from 14dp to 20dp on focus.
    val cornerRadius by animateDpAsState(
        targetValue = if (isFocused) (itemWidthInDp * 0.125f).dp else (itemWidthInDp * 0.0875f).dp,
        animationSpec = expressiveSpringDp,
        label = "corner",
    )

    // The keys are animated values, so a new shape is built on each animation frame while skew or
    // corner radius is moving.
    val cardShape = remember(skewRatio, cornerRadius) {
        RoundedParallelogramShape(skewRatio, cornerRadius)
    }

    val elevation by animateDpAsState(
        targetValue = if (isFocused) 14.dp else 1.dp,
        animationSpec = expressiveSpringDp,
        label = "elevation",
    )
    val logoAlpha by animateFloatAsState(
        targetValue = if (isPlayed) 0.82f else 1f,
        animationSpec = expressiveSpring,
        label = "logo-alpha",
    )

    // A new source is created when the index changes, so press state does not carry over to
    // another slot.
    val interactionSource = remember(index) { MutableInteractionSource() }

    // The bounds captured below include the bottom spacing, because the padding comes after
    // onGloballyPositioned in the chain.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .borderAndScaleFocus(
                isFocused = isFocused,
                focusedScale = maxFocusedScale,
                scaleAnimationSpec = focusScaleSpring,
            )
            .onGloballyPositioned { coords ->
                val b = coords.boundsInWindow()
                cardBounds = b
                // Only the focused tile reports here, and it repeats on every re-layout, such as
                // during scrolling, so the anchor stays current.
                if (isFocused) contextMenuInterface.reportAnchor(b)
            }
            .padding(PaddingValues(start = 0.dp, bottom = spacingInDp.dp)),
        contentAlignment = Alignment.Center
    ) {
        // requiredSize keeps the card at its exact width and ratio-based height even if the parent
        // offers other constraints; the outer box centres it. For example, width 160 and ratio 1.5
        // give 160×240dp.
        ElevatedCard(
            modifier = Modifier
                .requiredSize(width = itemWidthInDp.dp, height = itemWidthInDp.dp * ratioItem)
                .myCombinedClickableTvAndMobile(
                    onClick = {
                        onClickItem(index, item, false)
                    },
                    onLongClick = {
                        contextMenuInterface.reportAnchor(cardBounds)
                        onLongClick(item)
                    },
                    interactionSource = interactionSource,
                ),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = elevation),
            shape = cardShape,
        ) {
            // At width 160, the hairline border is 160×0.0095 = 1.52, clamped to 1.5dp. It
            // brightens from 0.3 to 0.9 alpha on focus.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalNorlerenTheme.current.cardColor)
                    .border(
                        width = (itemWidthInDp * 0.0095f).coerceIn(1f, 1.5f).dp,
                        color = scheme.surface.copy(alpha = if (isFocused) 0.9f else 0.3f),
                        shape = cardShape,
                    )
                    // Diagonal ribbon only when the item has a label to show
                    .let { base ->
                        endOfName?.let {
                            // Built only when a label exists; otherwise the base modifier passes
                            // through unchanged.
                            base.drawDiagonalLabelSkewed(
                                text = it,
                                colorBackground = scheme.onErrorContainer,
                                textColor = scheme.errorContainer,
                                labelTextRatio = 3f,
                                cornerRadius = 4.dp,
                                borderAlpha = 0.18f,
                                borderWidth = 1.dp,
                                highlightAlpha = 0.10f,
                            )
                        } ?: base
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // The side padding is 0.18 of the width, 28.8dp at 160. The bottom padding is 0.32
                // of the height, just over the 0.30 info strip, so the logo stays clear of it.
                // Played items fade to 0.82 alpha.
                GenericPoster(
                    item = item,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = (itemWidthInDp * 0.18f).dp,
                            top = 8.dp,
                            end = (itemWidthInDp * 0.18f).dp,
                            bottom = (itemWidthInDp * ratioItem * 0.32f).dp,
                        )
                        .alpha(logoAlpha)
                        .zIndex(1f),
                    contentScale = ContentScale.Fit,
                    shimmerProgress = progress,
                )

                // The strip is 0.30 of the card height, 48dp at 160×160. It is pinned to the
                // bottom, and its gradient deepens the border colour from 0.6 to 0.95 alpha toward
                // the bottom edge.
                GenericInfo(
                    item = item,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((itemWidthInDp * ratioItem * 0.30f).dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    colorBorder.copy(alpha = 0.6f),
                                    colorBorder.copy(alpha = 0.95f),
                                ),
                            ),
                        )
                        .padding(
                            start = (itemWidthInDp * 0.08f).dp,
                            end = (itemWidthInDp * 0.16f).dp,
                        )
                        .wrapContentHeight(Alignment.CenterVertically)
                        .zIndex(2f),
                    textColor = textColor,
                    isFocused = false,
                )

                // The star badge appears only in focus-driven mode. Its size is width/6.5, about
                // 24.6dp at 160, and its left inset shrinks from 24dp to 16dp when the tile is
                // focused.
                if (hasFocusNeed) {
                    FavoriteStarIndicator(
                        0,
                        0,
                        item.indexRow,
                        colorBorder = scheme.surface,
                        textColor = scheme.onSurface,
                        modifier = Modifier
                            .zIndex(4f)
                            .align(Alignment.TopStart)
                            .padding(
                                top = 8.dp,
                                start = if (isFocused) (itemWidthInDp * 0.10f).dp else (itemWidthInDp * 0.15f).dp,
                            )
                            .size((itemWidthInDp / 6.5f).dp)
                            .alpha(if (isFocused) 1f else 0.85f),
                        hasFocusNeed = hasFocusNeed,
                    )
                }

                // Focus relief and border drawn above the card content
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .zIndex(5f)
                        .reliefOnContent(
                            shape = cardShape,
                            enabled = hasFocusNeed && isFocused,
                        )
                        .focusBorder(
                            shape = cardShape,
                            isFocused = isFocused,
                            borderWidth = (itemWidthInDp * 0.0125f).coerceIn(1f, 2f).dp,
                        ),
                )
            }
        }
    }
}
