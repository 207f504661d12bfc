/*
 * Lays out a side navigation rail beside the caller's content, and turns focus moves inside the
 * rail into content-type changes. Focus state comes from a FocusInterfaceImpl keyed by
 * ContentType. Its focusedIndex drives two things: a debounced effect that dispatches the focused
 * type, and the Up/Down moves handled by the zone anchor modifier. The whole rail column is one
 * native focus item, and NavigationItemsCommon draws the rows from the collected focus UI state.
 * The content gets whatever width the rail leaves.
 */
package com.norleren.app.ui.composable.drawer.bars

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.drawer.RAIL_EXPANDED
import com.norleren.app.ui.composable.global.NorlerenPicto
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import kotlinx.coroutines.delay

@Composable
fun NavRailContent(
    contentType: ContentType,
    availableContentTypes: List<ContentType>,
    onContentTypeChanged: (ContentType) -> Unit,
    color: Color,
    isCollapsed: Boolean,
    onBack: () -> Unit,
    navRailFocusInterface: FocusInterfaceImpl<ContentType>,
    screenSizeInfo: ScreenSizeInfo,
    railWidth: Dp,
    railExpanded: Boolean,
    content: @Composable () -> Unit,
) {
    // Scope tied to this composition and passed to moveWithinList, so coroutines launched through
    // it end when the rail leaves composition.
    val navRailCoroutineScope = rememberCoroutineScope()

    // Auto-dispatch the focused category after a debounce delay while the rail is focused.
    val navRailIsFocused = navRailFocusInterface.isFocusedElement()
    // Collected as state so an index change recomposes and restarts the effect below.
    val navRailFocusedIndex by navRailFocusInterface.focusedIndex.collectAsState()
    // Kept as updated state so the running effect reads the latest content type and callback. A
    // change to either does not restart it; only focus or index changes do.
    val currentContentType by rememberUpdatedState(contentType)
    val onContentTypeChangedState by rememberUpdatedState(onContentTypeChanged)
    // A new key cancels the pending delay, so quick presses dispatch only the item held for 300
    // ms. For example, if the index goes 1, 2, 3 within 300 ms, only index 3 is dispatched.
    LaunchedEffect(navRailIsFocused, navRailFocusedIndex) {
        if (!navRailIsFocused) return@LaunchedEffect
        // An index outside the list, such as -1 or a stale index after the list shrinks, makes the
        // effect do nothing.
        val focusedCt = availableContentTypes.getOrNull(navRailFocusedIndex) ?: return@LaunchedEffect
        // Skips the callback when the focused type is already the selected one.
        if (focusedCt == currentContentType) return@LaunchedEffect
        // The same id goes into both trace events so they can be paired. A cancelled wait leaves
        // only the schedule event.
        val transactionId = CategoryPipelineTrace.nextTransitionId()

        CategoryPipelineTrace.event("rail.schedule") {
            "tx=$transactionId " +
                    "from=$currentContentType " +
                    "to=$focusedCt " +
                    "focusedIndex=$navRailFocusedIndex"
        }
        // The effect is cancelled here if focus or index changes first.
        delay(300L)

        CategoryPipelineTrace.event("rail.dispatch") {
            "tx=$transactionId " +
                    "from=$currentContentType " +
                    "to=$focusedCt " +
                    "focusedIndex=$navRailFocusedIndex"
        }
        onContentTypeChangedState(focusedCt)
    }

    // Snapshot of focus state used only for drawing the highlight in NavigationItemsCommon.
    val ui = navRailFocusInterface.collectFocusUiState()
    val navRailZone = navRailFocusInterface.focusElement
    val railInteractionSource = remember { MutableInteractionSource() }
    // The zone anchor handles arrow keys and back for the rail. The native focus item makes the
    // column clickable at index 0, and a click calls onContentTypeChanged at once for the focused
    // type, with no debounce.
    val navRailModifier = Modifier
        .focusZoneAnchor(
            zone = navRailZone,
            edges = { navRailFocusInterface.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                val i = navRailFocusInterface.focusedIndex.value
                when (direction) {
                    // Left and Right always count as leaving the zone, so horizontal moves go to
                    // the edges taken from alternateFocus.
                    FocusDirection.Left -> true
                    FocusDirection.Right -> true
                    // Up leaves at the first item and Down at the last. With 4 types, index 3
                    // pressing Down is an edge.
                    FocusDirection.Up -> i <= 0
                    FocusDirection.Down -> i >= availableContentTypes.size - 1
                    else -> false
                }
            },
            onBack = onBack,
            moveIntraZone = { direction ->
                val i = navRailFocusInterface.focusedIndex.value
                val target = when (direction) {
                    // Only Up and Down move within the rail. A target outside the indices is
                    // ignored, but the lambda still returns true.
                    FocusDirection.Up -> i - 1
                    FocusDirection.Down -> i + 1
                    else -> null
                }
                if (target != null && target in availableContentTypes.indices) {
                    // The item is passed with needScroll = false.
                    navRailFocusInterface.moveWithinList(
                        index = target,
                        item = availableContentTypes.getOrNull(target),
                        scope = navRailCoroutineScope,
                        needScroll = false,
                    )
                }
                true
            }
        )
        .nativeFocusItem(
            zone = navRailZone,
            index = 0,
            item = Unit,
            interactionSource = railInteractionSource,
            onClick = { _, _, _ ->
                availableContentTypes.getOrNull(navRailFocusInterface.focusedIndex.value)
                    ?.let { onContentTypeChanged(it) }
            }
        )


    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The background is drawn before the inset padding, so the colour also fills the
        // start-side navigation-bar inset. Padding before width makes the total width railWidth
        // plus that inset. clipToBounds cuts off the wider inner column.
        Column(
            modifier = Modifier
                .drawBehind {
                    drawRect(color = color)
                }
                .padding(
                    WindowInsets.navigationBars.only(WindowInsetsSides.Start).asPaddingValues()
                )
                .width(railWidth)
                .fillMaxHeight()
                .clipToBounds()
                .then(navRailModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the rail is not expanded, only the background is drawn.
            if (railExpanded) {
                // Unbounded wrapping lets this column take RAIL_EXPANDED width even when railWidth
                // is smaller, so the items keep their full layout and the clip shows only part of
                // them.
                Column(
                    modifier = Modifier
                        .wrapContentWidth(
                            align = Alignment.Start,
                            unbounded = true
                        )
                        .width(RAIL_EXPANDED),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The logo row appears only when isCollapsed is true.
                    if (isCollapsed) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.Top
                        ) {
                            NorlerenPicto(modifier = Modifier.size(48.dp))
                        }
                    }

                    // On compact heights the items drop the square aspect ratio and their labels.
                    // Otherwise they are square and show labels.
                    val useVerticalScroll =
                        screenSizeInfo.heightCategory() != ScreenSizeInfo.HeightEnum.COMPACT

                    val itemModifier = if (!useVerticalScroll) {
                        Modifier.padding(2.dp)
                    } else {
                        Modifier
                            .aspectRatio(1f)
                            .padding(2.dp)
                    }
                    NavigationItemsCommon(
                        contentType = contentType,
                        availableContentTypes = availableContentTypes,
                        onContentTypeChanged = onContentTypeChanged,
                        itemModifier = itemModifier,
                        showLabel = useVerticalScroll,
                        isFocused = ui.isFocusedElement,
                        focusedIndexValue = ui.focusedIndex
                    )
                }
            }
        }
        // Weight 1 gives the content all the width the rail does not use.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top

        ) {
            content()
        }
    }
}
