package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.global.generic.lazylist.MyGridContentType
import com.norleren.app.ui.composable.global.generic.modifier.LocalFocusScaleTopAnchored
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.downloader.MyImageDownloader

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_expand_less
import ixlatia.composeapp.generated.resources.ic_expand_more

import org.jetbrains.compose.resources.DrawableResource

/**
 * Immersive grid+detail composition. The caller supplies a [backdrop] and a [hero], both fed the
 * focused item.
 *
 * Layout: the top 48 % shows the hero directly on the backdrop; the bottom 52 % is the grid, whose
 * cards are scale-anchored to the fixed top edge so a focused card grows downward. Below the focused
 * card the grid area fades toward `surface` (up to 72 %). With [dimGridScrim] a light `surface`
 * scrim additionally covers both halves.
 */
@Composable
fun ImmersiveModeContent(
    // grid
    onClickItem: (Int, Any, Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    isSearch: Boolean,
    hasFocusNeed: Boolean,
    onBack: () -> Unit,
    openDrawer: (() -> Unit)?,
    lazyPagingItems: LazyPagingItems<MyGenericDataItemGrid>,
    focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
    myCategory: MyCategory,
    contentLayout: ContentLayout,
    scrollableState: Any,
    columnNumber: Int,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
    dimGridScrim: Boolean = true,
    /** Backdrop behind both halves; receives the focused item. */
    backdrop: @Composable (MyGenericDataItemGrid?) -> Unit,
    /** Focused-item hero, drawn on the top band over the backdrop; receives the focused item. */
    hero: @Composable (MyGenericDataItemGrid?) -> Unit,
) {
    // Read during composition because the draw lambdas below cannot read MaterialTheme.
    val surfaceColor = MaterialTheme.colorScheme.surface

    // Local copy of the caller's grid focus interface that scrolls the given state. Overflow input
    // opens the drawer unless searching.
    val immersiveFi = remember(scrollableState) {
        // Remembered only per scrollableState, so the flows, callbacks and captured values are
        // fixed until the state object changes. The two flows start from the caller's current
        // focus values but are new flows, so later updates on either side are not shared.
        FocusInterfaceImpl<MyGenericDataItemGrid>(
            focusedItemOnGrid = MutableStateFlow(focusInterfaceImpl.focusedItemOnGrid.value),
            focusedIndex = MutableStateFlow(focusInterfaceImpl.focusedIndex.value),
            focusElement = NewFocusElement.Grid,
            scrollInterface = ScrollToIndexInterfaceImpl { index: Int ->
                runCatching {
                    when (scrollableState) {
                        is LazyGridState -> scrollableState.scrollToItem(index = index)
                        is LazyListState -> scrollableState.scrollToItem(index = index)
                        else -> Unit
                    }
                }
            },
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.ContentLayout,
                    left = if (!isSearch) NewFocusElement.Category else null,
                    right = if (PipDockFocus.panelActive) NewFocusElement.PIP_DOCK else null,
                    beforeLeft = {
                        if (!isSearch) {
                            // Reports the input as handled (true) whenever not searching, whether
                            // or not a drawer callback exists. While searching it returns false so
                            // the input is not consumed.
                            openDrawer?.invoke(); true
                        } else false
                    }
                )
            },
        )
    }
    val focusedItem by immersiveFi.focusedItemOnGrid.collectAsState()
    val focusedIndex by immersiveFi.focusedIndex.collectAsState()
    // A focused item with streamId 0 or below counts as empty. The fallback is the paged item at
    // the focused index.
    val focused = focusedItem.takeIf { it.streamId > 0 } ?: lazyPagingItems.peek(focusedIndex)

    // Chevrons light up only while there are rows beyond each edge.
    val gridStateForScroll = scrollableState as? LazyGridState
    val listStateForScroll = scrollableState as? LazyListState
    // derivedStateOf makes this recompose only when the boolean flips, not on every scroll frame.
    // If scrollableState is neither a grid nor a list state, both casts are null and the chevron
    // stays hidden.
    val canScrollUp = remember(gridStateForScroll, listStateForScroll) {
        derivedStateOf {
            gridStateForScroll?.canScrollBackward ?: listStateForScroll?.canScrollBackward ?: false
        }
    }.value
    val canScrollDown = remember(gridStateForScroll, listStateForScroll) {
        derivedStateOf {
            gridStateForScroll?.canScrollForward ?: listStateForScroll?.canScrollForward ?: false
        }
    }.value

    // (dimGridScrim) surface scrim over the whole column so the hero and cards stay readable on any
    // art. When false only the localized fade below the focused row remains.
    val gridContainerModifier = if (dimGridScrim) {
        // Drawn after the content, so the scrim lies over the hero and the grid but under nothing
        // else. At the alpha stops .15, .04 and .94, the bottom edge is almost solid surface.
        Modifier.drawWithContent {
            drawContent()
            // Light at the top, lightest around 48 % so the halves visibly contrast (backdrop shows
            // above, darker grid zone below).
            drawRect(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0f to surfaceColor.copy(alpha = .15f),
                        0.48f to surfaceColor.copy(alpha = .04f),
                        1f to surfaceColor.copy(alpha = .94f)
                    )
                )
            )
        }
    } else Modifier

    // The backdrop fills the whole frame; the column (hero half + grid half) is laid over it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // First child of the Box, so it is drawn beneath the whole column.
        backdrop(focused)

        Column(
            modifier = Modifier.fillMaxSize().then(gridContainerModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // (48%) Hero directly on the backdrop; the Up chevron sits at its bottom edge. The
            // height is conveyed here (weight), not by the hero.
            Box(
                modifier = Modifier.fillMaxWidth().weight(0.48f),
                contentAlignment = Alignment.TopStart,
            ) {
                hero(focused)
                // Declared after the hero, so it draws on top of it.
                ImmersiveChevron(Res.drawable.ic_expand_less, Alignment.BottomCenter, canScrollUp)
            }

            // (52%) Grid — focused card scale-anchored to the fixed top edge so it grows down into
            // the fade. The Down chevron sits at its bottom edge.
            Box(
                modifier = Modifier.fillMaxWidth().weight(0.52f),
                contentAlignment = Alignment.TopStart,
            ) {
                // Top anchoring applies only inside this grid subtree, not to the hero.
                CompositionLocalProvider(LocalFocusScaleTopAnchored provides true) {
                    MyGridContentType(
                        onClickItem = onClickItem,
                        onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                        isSearch = isSearch,
                        hasFocusNeed = hasFocusNeed,
                        onBack = onBack,
                        lazyPagingItems = lazyPagingItems,
                        focusInterfaceImpl = immersiveFi,
                        myCategory = myCategory,
                        contentLayout = contentLayout,
                        scrollableState = scrollableState,
                        columnNumber = columnNumber,
                        myGenericDataItemGrid = myGenericDataItemGrid,
                        topContentPadding = 0.dp,
                        bringIntoViewTopAligned = true,
                    )
                }
                // Darkening fade from the focused card's bottom edge down to the grid's bottom, so
                // the focused card itself is never dimmed. Nothing is drawn while the focused card
                // is not visible or lies below the grid.
                Box(modifier = Modifier.matchParentSize().drawBehind {
                    // The bottom edge of the focused card, in pixels from the top of the lazy
                    // layout's viewport. For example, an item at offset.y 120 with height 200
                    // gives 320. In a 500 px tall box the fade then runs from 320 to 500 and
                    // reaches alpha .72. Reading layoutInfo here, in the draw phase, means
                    // scrolling triggers a redraw rather than a recomposition.
                    val anchorY = when (scrollableState) {
                        is LazyGridState ->
                            scrollableState.layoutInfo.visibleItemsInfo
                                .firstOrNull { it.index == focusedIndex }
                                ?.let { (it.offset.y + it.size.height).toFloat() }
                        is LazyListState ->
                            scrollableState.layoutInfo.visibleItemsInfo
                                .firstOrNull { it.index == focusedIndex }
                                ?.let { (it.offset + it.size).toFloat() }
                        else -> null
                    }
                    // A focused card that is scrolled out of the visible items gives null. A card
                    // whose bottom is at or below the box's bottom gives a value of at least
                    // size.height. Both cases skip the fade entirely.
                    if (anchorY != null && anchorY < size.height) {
                        drawRect(
                            brush = Brush.verticalGradient(
                                colorStops = arrayOf(
                                    0f to surfaceColor.copy(alpha = .0f),
                                    1f to surfaceColor.copy(alpha = .72f)
                                ),
                                startY = anchorY.coerceAtLeast(0f),
                                endY = size.height
                            )
                        )
                    }
                })
                // Declared after the fade overlay, so the chevron is not dimmed by it.
                ImmersiveChevron(Res.drawable.ic_expand_more, Alignment.BottomCenter, canScrollDown)
            }
        }
    }
}

/**
 * Artwork backdrop for an immersive section: the image at [url] cropped to fill, optionally softened
 * by [blurRadius], and faded into the `surface` color. A null or blank [url] draws nothing.
 */
@Composable
fun ImmersiveContainedBackdrop(
    url: String?,
    modifier: Modifier = Modifier,
    blurRadius: Dp = 0.dp
) {
    // Returns before anything is composed, so the caller's modifier is not applied either.
    if (url.isNullOrBlank()) return
    val surface = MaterialTheme.colorScheme.surface
    MyImageDownloader(
        url = url,
        contentScale = ContentScale.Crop,
        errorPlaceHolder = {},
        modifier = modifier
            .fillMaxSize()
            .then(if (blurRadius > 0.dp) Modifier.blur(blurRadius) else Modifier)
            .drawWithContent {
                // The art is drawn first, and both overlays follow in order on top of it.
                drawContent()
                // Fade the art into the surface: top-right lit, dissolving fully to the surface
                // further away.
                drawRect(
                    Brush.radialGradient(
                        colors = listOf(surface.copy(alpha = .28f), surface),
                        center = Offset(size.width, 0f),
                        radius = size.maxDimension * .95f
                    )
                )
                // Transparent over the top 60 %, rising to alpha .95 at the bottom. On a 1080 px
                // tall frame this fade starts at 648 px.
                drawRect(
                    Brush.verticalGradient(
                        0.60f to surface.copy(alpha = 0f),
                        1f to surface.copy(alpha = .95f)
                    )
                )
            }
    )
}

/** Edge chevron shown while the content can scroll in that direction; non-interactive. */
@Composable
private fun BoxScope.ImmersiveChevron(
    icon: DrawableResource,
    alignment: Alignment,
    visible: Boolean
) {
    // Motion-scheme effects spec shared by both fades.
    val effectsSpec = MaterialTheme.motionScheme.defaultEffectsSpec<Float>()
    // A soft surface halo behind the glyph keeps the control legible over light art and the grid
    // fade alike.
    val halo = MaterialTheme.colorScheme.surface
    // Fade only the chevron in/out, never the [Box] that holds it.
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.align(alignment).padding(vertical = 6.dp),
        enter = fadeIn(effectsSpec),
        exit = fadeOut(effectsSpec),
    ) {
        // A 44 dp halo around a 26 dp glyph, which leaves 9 dp of soft edge on each side.
        Box(
            modifier = Modifier.size(44.dp).background(
                Brush.radialGradient(listOf(halo.copy(alpha = .5f), Color.Transparent))
            ),
            contentAlignment = Alignment.Center,
        ) {
            // onSurfaceVariant reads on both the light halo and the dark grid fade.
            Icon(
                imageVector = myIcon(icon),
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
