/*
 * Shows the enabled context actions as a grid of option cards with one to four columns and runs
 * each card's action when it is clicked. A remembered focus manager holds the focused index and
 * item, and its collected UI state draws the focus border and scale on the matching card. When
 * `hasFocusNeed` is set, the grid becomes a focus zone. Each card registers a per-index requester
 * through `nativeFocusItem` and reports focus back to the manager. The zone anchor uses the stored
 * index to find the grid edges and to move focus between cells.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun OptionsLazyGrid(
    onBack: () -> Unit,
    options: List<ContextAction>,
    focusElementUp: NewFocusElement? = null,
    initialIndex: Int = 0,
) {
    // Every index below (focus state, edge math, requester lookup, click handler) counts positions
    // in this filtered list, not in `options`.
    val enabledOptions = options.filter { it.enabled }
    // Column count is the number of enabled options, capped at four: 2 options give 2 columns, 7
    // give 4, and an empty list still gives 1.
    val columns = enabledOptions.size.coerceIn(1, 4)

    // `remember` has no keys, so the manager is built once; later changes to `initialIndex`,
    // `options` or `focusElementUp` do not rebuild it.
    val focusManager = remember {
        // For example, `initialIndex` 9 with 3 enabled options clamps to 2. With no enabled
        // options the index clamps to 0, and the focused item falls back to the first entry of the
        // full list.
        FocusInterfaceImpl(
            // The sheet opens on the option at initialIndex, kept within the enabled options.
            focusedItemOnGrid = MutableStateFlow(enabledOptions.getOrNull(initialIndex.coerceIn(0, (enabledOptions.size - 1).coerceAtLeast(0))) ?: options.first()),
            focusedIndex = MutableStateFlow(initialIndex.coerceIn(0, (enabledOptions.size - 1).coerceAtLeast(0))),
            focusElement = NewFocusElement.SideOptionMenuRow,
            scrollInterface = ScrollToIndexInterfaceImpl { },
            alternateFocus = { AlternateFocus(focusElementUp) },
        )

    }

    // Collected here so each cell can check whether it is the focused index when it draws its
    // highlight.
    val focusUiState = focusManager.collectFocusUiState()

    val sheetNative = hasFocusNeed
    val itemCount = enabledOptions.size
    // Without focus need the grid gets no zone behaviour and relies on plain clicks.
    val sheetNativeModifier = if (sheetNative) {
        Modifier.focusZoneAnchor(
            zone = NewFocusElement.SideOptionMenuRow,
            edges = { focusManager.alternateFocus.asNativeEdges() },
            atEdge = { dir ->
                val idx = focusManager.focusedIndex.value
                when (dir) {
                    // The top edge is the first row: with 3 columns, indexes 0 to 2.
                    FocusDirection.Up -> idx < columns
                    // The bottom edge starts at the first index of the last row: with 7 items and
                    // 3 columns, (6/3)*3 = 6, so only index 6 qualifies.
                    FocusDirection.Down -> idx >= ((itemCount - 1) / columns) * columns
                    FocusDirection.Left -> (idx % columns) == 0
                    // The last item counts as a right edge even in a partial row, so index 6 of 7
                    // with 3 columns is at both the left and right edges.
                    FocusDirection.Right -> (idx % columns) == (columns - 1) || idx == itemCount - 1
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters.get(NewFocusElement.SideOptionMenuRow, focusManager.focusedIndex.value)
                    ?: FocusRequester.Default
            },
            // Moves focus between grid cells by hand; the key event is always consumed
            moveIntraZone = { dir ->
                val idx = focusManager.focusedIndex.value
                val targetIdx = when (dir) {
                    // Moving up from the first row gives a negative target, which the range check
                    // below rejects.
                    FocusDirection.Up -> idx - columns
                    // Down is clamped to the last item: from index 4 of 7 with 3 columns, 7
                    // becomes 6.
                    FocusDirection.Down -> (idx + columns).coerceAtMost(itemCount - 1)
                    // Left and right step through the flat index, so a move from the end of one
                    // row lands on the next or previous row.
                    FocusDirection.Left -> idx - 1
                    FocusDirection.Right -> idx + 1
                    else -> null
                }
                val validTarget = targetIdx?.takeIf { it in 0 until itemCount && it != idx }
                if (validTarget != null) {
                    // Focus is requested on the requester that `nativeFocusItem` registered for
                    // the target index. If none is registered nothing moves, and a failing
                    // `requestFocus` is absorbed by `runCatching`.
                    ZoneItemRequesters.get(NewFocusElement.SideOptionMenuRow, validTarget)?.let { requester ->
                        runCatching { requester.requestFocus() }
                    }
                }
                true
            }
        )
    } else Modifier



    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxWidth()
            .then(sheetNativeModifier),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // `index` is the cell's position in `enabledOptions`, the same numbering as
        // `focusedIndex`.
        itemsIndexed(enabledOptions) { index, option ->
            val interactionSource = remember { MutableInteractionSource() }
            val baseModifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .then(
                    if (sheetNative) {
                        // Reporting focus through `updateFocusStateMinimal` keeps `focusedIndex`
                        // current, which the edge and move logic above reads.
                        Modifier.nativeFocusItem(
                            zone = NewFocusElement.SideOptionMenuRow,
                            index = index,
                            item = option,
                            interactionSource = interactionSource,
                            onClick = { i, _, _ -> enabledOptions[i].onInvoke() },
                            onFocused = { i, item ->
                                if (item != null) focusManager.updateFocusStateMinimal(i, item)
                            }
                        )
                    } else {
                        Modifier
                    }
                )
                .borderAndScaleFocus(
                    isFocused = FocusInterfaceImpl.isItemFocused(focusUiState, index),
                    shape = RoundedCornerShape(16.dp)
                )

            // The click handler is attached in both focus modes and runs the option's action by
            // its index in the enabled list.
            ItemOptionCard(
                modifier = baseModifier.myCombinedClickableTvAndMobile(
                    onClick = {
                        enabledOptions[index].onInvoke()
                    }
                ),
                option = option,
            )
        }
    }
}
