/*
 * Draws a horizontal row of day chips for picking a catchup day, from today back to maxDaysBack
 * days ago, and joins it to the app's zone-based focus system when hasFocusNeed is set. A
 * FocusInterfaceImpl keeps the focused index and key. Focus reports from nativeFocusItem update it
 * and scroll the chip to the centre. The zone anchor decides when a direction key leaves the strip
 * and otherwise steps focus chip by chip through ZoneItemRequesters. A debounced snapshot flow
 * then puts real focus on the intended chip once it is laid out and registered, and a click
 * reports the chip's day offset.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.catchup_days_ago
import ixlatia.composeapp.generated.resources.catchup_today
import ixlatia.composeapp.generated.resources.catchup_yesterday
import org.jetbrains.compose.resources.stringResource

/**
 * Chip strip for catchup day selection.
 *
 * @param maxDaysBack Maximum number of days to show (e.g., 7 = today + 7 days back)
 * @param selectedDayOffset Currently selected day offset (0 = today, 1 = yesterday, etc.)
 * @param onDaySelected Callback when a day is selected
 * @param onBack Callback used as the zone's exit fallback
 * @param modifier Modifier for the component
 */
@Composable
fun CatchupDayStrip(
    maxDaysBack: Int,
    selectedDayOffset: Int,
    onDaySelected: (Int) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Offsets run from 0 to maxDaysBack inclusive, so maxDaysBack = 7 gives 8 chips. maxDaysBack
    // must be at least 0, because days.first() below needs a non-empty list.
    val days = remember(maxDaysBack) { (0..maxDaysBack).toList() }
    val lazyListState = rememberLazyListState()
    // Wrapping the callback lets the remembered lambdas and the click handlers always call the
    // latest onDaySelected without being rebuilt.
    val onDaySelectedState = rememberUpdatedState(onDaySelected)
    val coroutineScope = rememberCoroutineScope()

    val strip = NewFocusElement.CatchupDayStrip

    // Focus state for the strip; moving focus scrolls the chip to the centre.
    val impl = remember(days) {
        // Focus starts on key days.first() (0, today) at index 0. The impl is rebuilt only when
        // days changes, that is, when maxDaysBack changes.
        FocusInterfaceImpl(
            MutableStateFlow(days.first()),
            MutableStateFlow(0),
            strip,
            ScrollToIndexInterfaceImpl<Int> { idx ->
                lazyListState.scrollCenterAuto(idx)
            },
            {
                // These two elements are the strip's way out of its zone. At the anchor they are
                // turned into native edges by asNativeEdges.
                AlternateFocus(NewFocusElement.BackButton, NewFocusElement.Grid)
            }
        )
    }
    // The focusedIndex of this UI state decides which chip carries stripFollowerRequester.
    val uiState = impl.collectFocusUiState()

    // There is one requester, attached only to the chip at the focused index. The zone uses it as
    // restoreFallback when focus returns to the strip.
    val stripFollowerRequester = remember { FocusRequester() }

    // Without hasFocusNeed the strip adds no zone modifier and no focus-sync effect, but the chips
    // can still be clicked.
    val stripZoneModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            zone = strip,
            edges = { impl.alternateFocus.asNativeEdges() },
            atEdge = { dir ->
                val idx = impl.focusedIndex.value
                when (dir) {
                    // Up and Down always count as an edge, so vertical moves leave the strip. Left
                    // is an edge only at index 0, and Right only at the last index (7 when
                    // maxDaysBack = 7).
                    FocusDirection.Up, FocusDirection.Down -> true
                    FocusDirection.Left -> idx <= 0
                    FocusDirection.Right -> idx >= days.lastIndex
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = { stripFollowerRequester },
            moveIntraZone = { requested ->
                val idx = impl.focusedIndex.value
                val target = when (requested) {
                    // Left and Right give the neighbouring index. Any other direction gives null
                    // and is not moved within the zone.
                    FocusDirection.Left -> idx - 1
                    FocusDirection.Right -> idx + 1
                    else -> null
                }
                if (target != null && target in days.indices && target != idx) {
                    // A target outside days.indices is rejected: Left from index 0 gives -1. If
                    // the target chip has a registered requester, it gets focus directly.
                    // Otherwise moveWithinList updates the impl's position and scrolls toward it.
                    // The lambda returns true in every case.
                    val req = ZoneItemRequesters.get(strip, target)
                    if (req != null) {
                        runCatching { req.requestFocus() }
                    } else {
                        impl.moveWithinList(target, days[target], coroutineScope, true)
                    }
                }
                true
            }
        )
    } else Modifier

    // This matches nativeFocusItem's onClick shape. It ignores the first and last arguments and
    // forwards the item only when it is non-null.
    val onDaySelectedCb = remember(onDaySelectedState) {
        { _: Int, focused: Int?, _: Boolean ->
            focused?.let { onDaySelectedState.value(it) }
            // The explicit Unit makes the lambda's result Unit rather than the value of the
            // safe-call let.
            Unit
        }
    }
    // When a chip reports focus, its index and key are recorded first, then the list scrolls to
    // centre it. A null key leaves the state alone.
    val onFocusedIndexCb = remember(impl, coroutineScope) {
        { index: Int, key: Int? ->
            if (key != null) {
                impl.updateFocusStateMinimal(index, key)
                impl.moveWithinList(index, key, coroutineScope, true)
            }
        }
    }

    // Once the intended chip is laid out and registered, move real focus onto
    // it unless it already holds it.
    if (hasFocusNeed) {
        val focusedIndexState = impl.focusedIndex.collectAsState()
        LaunchedEffect(lazyListState, strip) {
            snapshotFlow {
                // The flow emits the intended index only while the strip is the focused element,
                // the chip is in the visible layout, its requester is registered, and real focus
                // is not on it yet. Otherwise it emits null. Values then wait 60 ms in the
                // debounce so quick moves settle, and filterNotNull drops the nulls.
                val intended = focusedIndexState.value
                if (MyFocusManager.focusedElement.value == strip &&
                    lazyListState.layoutInfo.visibleItemsInfo.any { it.index == intended } &&
                    ZoneItemRequesters.get(strip, intended) != null
                ) {
                    if (ZoneFocusMemory.realFocusOf(strip) != intended) intended else null
                } else null
            }
                .debounce(60L)
                .filterNotNull()
                .collect { target ->
                    if (MyFocusManager.focusedElement.value != strip) return@collect
                    // The focused element is checked again because it may have changed during the
                    // debounce. A failed requestFocus is swallowed by runCatching.
                    ZoneItemRequesters.get(strip, target)
                        ?.let { req -> runCatching { req.requestFocus() } }
                }
        }
    }

    LazyRow(
        modifier = modifier.then(stripZoneModifier),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        itemsIndexed(days) { index, day ->
            val interactionSource = remember(index) { MutableInteractionSource() }
            val isFocused by interactionSource.collectIsFocusedAsState()
            // Selection compares the day value with selectedDayOffset. Here the day always equals
            // its index.
            val isSelected = day == selectedDayOffset

            val containerColor = when {
                // The selected chip uses the secondary container colours, and every other chip
                // uses surfaceContainerHigh with onSurface text.
                isSelected -> MaterialTheme.colorScheme.secondaryContainer
                else -> MaterialTheme.colorScheme.surfaceContainerHigh
            }

            val contentColor = when {
                isSelected -> MaterialTheme.colorScheme.onSecondaryContainer
                else -> MaterialTheme.colorScheme.onSurface
            }

            val chipShape = ShapeType.FilterChip.shape

            Surface(
                modifier = Modifier
                    .borderAndScaleFocus(
                        isFocused = isFocused,
                        shape = chipShape,
                        interactionSource = interactionSource
                    )
                    .let { mod ->
                        if (index == uiState.focusedIndex) {
                            // Only the chip at the UI state's focused index carries the follower
                            // requester, so the restore fallback always points at one chip.
                            mod.focusRequester(stripFollowerRequester)
                        } else mod
                    }
                    .nativeFocusItem(
                        zone = strip,
                        index = index,
                        item = day,
                        interactionSource = interactionSource,
                        onClick = onDaySelectedCb,
                        onFocused = onFocusedIndexCb
                    )
                    .myCombinedClickableTvAndMobile(
                        onClick = { onDaySelectedState.value(day) },
                        interactionSource = interactionSource
                    ),
                shape = chipShape,
                color = containerColor,
                contentColor = contentColor
            ) {
                Text(
                    text = when (day) {
                        // Offset 0 shows the today label and 1 the yesterday label. Larger offsets
                        // are put into the days-ago string, so 3 is passed as its argument.
                        0 -> stringResource(Res.string.catchup_today)
                        1 -> stringResource(Res.string.catchup_yesterday)
                        else -> stringResource(Res.string.catchup_days_ago, day)
                    },
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                )
            }
        }
    }
}
