/*
 * Builds the search screen's filter controls: a button that clears the query, a button that
 * toggles the filter panel, a row of chips with one per UnifiedSearchFilter, and a lazy row of
 * category chips headed by an "All" chip. Every control works through the shared focus system: a
 * FocusInterfaceImpl holds the focused index and item, MyFocusManager moves focus between
 * NewFocusElement zones, and AlternateFocus names the zones above and below. When hasFocusNeed is
 * set, focus travels through the zone modifiers, and the focused look comes from that focus state.
 * The category row keeps an intended index, re-derives it from a stable category id whenever the
 * list is replaced, and uses a debounced snapshotFlow to move the real focus onto that chip once
 * it is laid out.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.search.UnifiedSearchFilter
import com.norleren.app.ui.composable.category.displayName
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusedContainerColor
import com.norleren.app.ui.composable.global.generic.modifier.focusedContentColor
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.isActive

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_general
import ixlatia.composeapp.generated.resources.channels
import ixlatia.composeapp.generated.resources.search_clear_query
import ixlatia.composeapp.generated.resources.search_filter
import ixlatia.composeapp.generated.resources.search_filter_all
import ixlatia.composeapp.generated.resources.search_filter_all_categories
import ixlatia.composeapp.generated.resources.search_row_categories
import ixlatia.composeapp.generated.resources.search_row_programmes
import ixlatia.composeapp.generated.resources.series
import ixlatia.composeapp.generated.resources.videos

import org.jetbrains.compose.resources.stringResource

/**
 * Icon button that clears the query and then sends focus back to the search input, by touch or by
 * remote click.
 */
@Composable
fun UnifiedSearchClearButton(
    focusInterface: FocusInterfaceImpl<Unit>,
    onClear: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Shared by the focus path and the focus visual, so press and focus indications come from one
    // source.
    val interactionSource = remember { MutableInteractionSource() }
    val uiState = focusInterface.collectFocusUiState()
    // Clears the query, then hands the focus back to the search input.
    val onClearAndReturn: () -> Unit = remember(onClear) {
        {
            onClear()
            MyFocusManager.requestFocus(
                element = NewFocusElement.UnifiedSearchInput,
                messageFrom = "UnifiedSearchClearButton.onClear"
            )
        }
    }
    // Always false when hasFocusNeed is off, so the focused tint and outline appear only in
    // focus-driven mode.
    val isFocused = uiState.isFocusedElement() && hasFocusNeed

    // The same onClearAndReturn lambda goes to onClick and to singleButtonFocusPath, so a touch
    // and a remote confirm both clear the query and move the focus.
    IconButton(
        onClick = onClearAndReturn,
        modifier = modifier
            .singleButtonFocusPath(
                focusInterfaceImpl = focusInterface,
                interactionSource = interactionSource,
                onClick = onClearAndReturn,
                onBack = onBack
            )
            .focusVisual(
                style = FocusVisualStyle.TOP_BAR_ICON,
                isFocused = isFocused,
                shape = ShapeType.ButtonDefaultsStyle.shape,
                interactionSource = interactionSource
            )
            .then(
                when {
                    // In focus-driven mode the Compose focus system may not focus the button
                    // itself; its focus state comes from focusInterface.
                    hasFocusNeed -> Modifier.focusProperties { canFocus = false }
                    else -> Modifier
                }
            )
    ) {
        // The tint switches from onSurface to the focused content colour whenever isFocused is
        // true.
        Icon(
            imageVector = myIcon(Res.drawable.ic_close),
            contentDescription = stringResource(Res.string.search_clear_query),
            tint = focusedContentColor(
                isFocused = isFocused,
                resting = MaterialTheme.colorScheme.onSurface
            )
        )
    }
}

/**
 * Icon button that toggles the filter panel and is tinted to show that a filter is open or active.
 */
@Composable
fun UnifiedSearchFilterButton(
    expanded: Boolean,
    activeFilter: UnifiedSearchFilter,
    focusInterface: FocusInterfaceImpl<Unit>,
    onToggle: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val interactionSource = remember { MutableInteractionSource() }
    val uiState = focusInterface.collectFocusUiState()
    val shape = ShapeType.ButtonDefaultsStyle.shape
    // For example, with the panel collapsed but Channels selected, the button still uses the
    // primary container colours; only a collapsed panel with All uses the plain surface colours.
    val highlighted = expanded || activeFilter != UnifiedSearchFilter.All
    val isFocused = uiState.isFocusedElement() && hasFocusNeed

    IconButton(
        onClick = onToggle,
        modifier = modifier
            .singleButtonFocusPath(
                focusInterfaceImpl = focusInterface,
                interactionSource = interactionSource,
                onClick = onToggle,
                onBack = onBack
            )
            .focusVisual(
                style = FocusVisualStyle.TOP_BAR_ICON,
                isFocused = isFocused,
                shape = shape,
                containerColor = if (highlighted) {
                    // Pairs with onPrimaryContainer for the icon tint below, so the highlighted
                    // state keeps a matching foreground.
                    MaterialTheme.colorScheme.primaryContainer
                } else {
                    MaterialTheme.colorScheme.surfaceContainerHigh
                },
                interactionSource = interactionSource
            )
            .then(
                when {
                    // As with the clear button, native focus is turned off in focus-driven mode.
                    hasFocusNeed -> Modifier.focusProperties { canFocus = false }
                    else -> Modifier
                }
            )
    ) {
        Icon(
            imageVector = myIcon(Res.drawable.ic_general),
            contentDescription = stringResource(Res.string.search_filter),
            tint = focusedContentColor(
                isFocused = isFocused,
                resting = if (highlighted) {
                    MaterialTheme.colorScheme.onPrimaryContainer
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
            )
        )
    }
}

/**
 * Horizontally scrollable row with one chip per [UnifiedSearchFilter].
 */
@Composable
fun UnifiedSearchFilterOptions(
    selected: UnifiedSearchFilter,
    firstResultZone: () -> NewFocusElement,
    onSelected: (UnifiedSearchFilter) -> Unit,
    modifier: Modifier = Modifier
) {
    // Entries come in declaration order, so a chip's position equals its filter's ordinal; the
    // focus index seeded from selected.ordinal relies on this.
    val filters = UnifiedSearchFilter.entries

    // rememberUpdatedState lets the remembered focus interface and the chip click handlers read
    // the latest lambdas without being rebuilt.
    val currentFirstResultZone = rememberUpdatedState(firstResultZone)
    val currentOnSelected = rememberUpdatedState(onSelected)

    // Up leads back to the filter button, down to the first result zone.
    val focusInterfaceImpl = remember {
        // Seeded from selected only on the first composition, because remember has no keys; later
        // selections reach it through the LaunchedEffect below.
        FocusInterfaceImpl<UnifiedSearchFilter>(
            focusedItemOnGrid = MutableStateFlow(value = selected),
            focusedIndex = MutableStateFlow(value = selected.ordinal),
            focusElement = NewFocusElement.UnifiedSearchFilterOptions,
            alternateFocus = {
                AlternateFocus(
                    NewFocusElement.UnifiedSearchFilterButton,
                    currentFirstResultZone.value.invoke(),
                )
            },
        )
    }

    // Keep the focused index in sync with the external selection.
    LaunchedEffect(key1 = selected) {
        // Runs on first composition and again each time selected changes, moving both the index
        // and the item to the new filter.
        focusInterfaceImpl.updateFocusStateMinimal(index = selected.ordinal, item = selected)
    }

    // A plain scrolling Row composes every chip at once, so each chip's focus item is registered
    // even when it is scrolled out of view.
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .rowZoneFocusPath(
                focusInterfaceImpl = focusInterfaceImpl,
                itemCount = filters.size,
                onBack = {
                    MyFocusManager.requestFocus(
                        element = NewFocusElement.UnifiedSearchFilterButton,
                        messageFrom = "UnifiedSearchFilterOptions.onBack"
                    )
                },
            )
            .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The index here is the position in entries, which matches filter.ordinal.
        filters.forEachIndexed { index, filter ->
            val filterInteractionSource = remember(filter) { MutableInteractionSource() }
            // Registers the chip as item index of the filter options zone; its click reports the
            // item it was registered with, and a null item is ignored.
            Box(
                modifier = Modifier.nativeFocusItem(
                    zone = NewFocusElement.UnifiedSearchFilterOptions,
                    index = index,
                    item = filter,
                    interactionSource = filterInteractionSource,
                    onClick = { _, clicked, _ ->
                        if (clicked != null) currentOnSelected.value.invoke(clicked)
                    },
                    onFocused = { focusedIndex, focused ->
                        if (focused != null) {
                            // Keeps the zone's remembered position on the chip that last received
                            // focus, so leaving and re-entering the zone returns to it.
                            focusInterfaceImpl.updateFocusStateMinimal(index = focusedIndex, item = focused)
                        }
                    },
                )
            ) {
                FilterOptionChip(
                    label = when (filter) {
                        UnifiedSearchFilter.All -> stringResource(Res.string.search_filter_all)
                        UnifiedSearchFilter.Categories -> stringResource(Res.string.search_row_categories)
                        UnifiedSearchFilter.Channels -> stringResource(Res.string.channels)
                        UnifiedSearchFilter.Vod -> stringResource(Res.string.videos)
                        UnifiedSearchFilter.Series -> stringResource(Res.string.series)
                        UnifiedSearchFilter.Programmes -> stringResource(Res.string.search_row_programmes)
                    },
                    selected = filter == selected,
                    interactionSource = filterInteractionSource,
                    onClick = { currentOnSelected.value.invoke(filter) }
                )
            }
        }
    }
}

/**
 * Lazy row of category chips ("All" first, then one chip per category), forming its own
 * focus zone.
 */
@Composable
fun UnifiedSearchCategoryOptions(
    categories: List<MyCategory>,
    selected: MyCategory?,
    zoneBelow: () -> NewFocusElement,
    onSelected: (MyCategory?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zone id under which this row's chips, edges and focus memory are registered.
    val statusInternalFocusElement = NewFocusElement.UnifiedSearchFilterCategories
    // Handed to [FocusInterfaceImpl.moveWithinList].
    val scope = rememberCoroutineScope()
    // Used both to scroll a chip to the centre and to check which chips are laid out before real
    // focus is moved.
    val lazyListState = rememberLazyListState()
    // Update the onSelect callback when it changes
    val currentOnSelect = rememberUpdatedState(onSelected)

    // Update the zoneBelow lambda when it changes
    val currentZoneBelow = rememberUpdatedState(zoneBelow)

    // The "All" chip is positioned at index 0 in the LazyRow and shifts all category indices
    // by +1; `itemCount` is the actual row size (categories + the "All" chip).
    val itemCount = categories.size + 1

    // Remembered once with index 0, the "All" chip; the item type is Int and always equals the
    // index, so index and item are passed the same value throughout.
    val focusInterfaceImpl = remember {
        FocusInterfaceImpl<Int>(
            focusedItemOnGrid = MutableStateFlow(value = 0),
            focusedIndex = MutableStateFlow(value = 0),
            focusElement = statusInternalFocusElement,
            scrollInterface = ScrollToIndexInterfaceImpl { index -> lazyListState.scrollCenterAuto(index) },
            alternateFocus = {
                AlternateFocus(
                    up = NewFocusElement.UnifiedSearchFilterOptions,
                    down = currentZoneBelow.value.invoke()
                )
            }
        )
    }

    // Read during composition to decide which chip carries followerRequester, so a change of index
    // moves the requester to another chip.
    val intendedIndex by focusInterfaceImpl.focusedIndex.collectAsState()

    // Stable id of the focused category ("All" chip = null), used to find its new position
    // when the list content is replaced.
    var focusedCategoryId by remember { mutableStateOf<Long?>(value = null) }

    // List replacement → re-derive the position of the focused category from its id
    // (fallback 0 = "All" chip if it is gone), then move the focus state there.
    LaunchedEffect(categories) {
        // Trace: the focused category with id 42 sat at index 3; in the new list it is at position
        // 5, giving targetIndex 6. If id 42 is gone, position is -1 and the target falls back to
        // 0.
        val lastFocusedId = focusedCategoryId
        val targetIndex = if (lastFocusedId != null) {
            val position = categories.indexOfFirst { it.categoryId == lastFocusedId }
            if (position < 0) 0 else position + 1
        } else {
            0
        }
        // Clearing the id keeps a later list replacement from searching for a category that no
        // longer has the focus.
        if (targetIndex == 0) focusedCategoryId = null
        // Only when the focus state is elsewhere.
        if (focusInterfaceImpl.focusedIndex.value != targetIndex) {
            focusInterfaceImpl.updateFocusStateMinimal(index = targetIndex, item = targetIndex)
            if (targetIndex == 0) {
                // Only move the focus back if the zone holds it.
                if (MyFocusManager.focusedElement.value == statusInternalFocusElement) {
                    // Pulls the real focus back to the "All" chip and scrolls to it, but only
                    // while this zone owns focus, so another zone's focus is never taken.
                    focusInterfaceImpl.moveWithinList(0, 0, scope, true)
                }
            }
        }
    }

    // Follower requester attached to the chip at the intended index.
    val followerRequester = remember { FocusRequester() }
    // Zone navigation is attached only in focus-driven mode; otherwise the row gets no extra
    // modifier.
    val zoneModifier = if (hasFocusNeed) {
        Modifier.focusZoneAnchor(
            zone = statusInternalFocusElement,
            edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                val index = focusInterfaceImpl.focusedIndex.value
                when (direction) {
                    // With 3 categories, itemCount is 4: Left is an edge at index 0 and Right at
                    // index 3. Up and Down are always edges, so they leave the zone for the filter
                    // options above or the zone given by zoneBelow.
                    FocusDirection.Left -> index <= 0
                    FocusDirection.Right -> index >= itemCount - 1
                    FocusDirection.Up, FocusDirection.Down -> true
                    else -> false
                }
            },
            onBack = {
                MyFocusManager.requestFocus(
                    element = NewFocusElement.UnifiedSearchFilterButton,
                    messageFrom = "UnifiedSearchCategoryOptions.onBack"
                )
            },
            restoreFallback = { followerRequester },
            moveIntraZone = { direction ->
                val index = focusInterfaceImpl.focusedIndex.value
                val destination = when (direction) {
                    // Only horizontal moves stay inside the zone; other directions give no
                    // destination and nothing moves.
                    FocusDirection.Left -> index - 1
                    FocusDirection.Right -> index + 1
                    else -> null
                }
                if (destination != null && destination in 0 until itemCount && destination != index) {
                    // A registered requester means the chip is composed and can take focus at
                    // once; otherwise only the focus state moves and the list scrolls, and the
                    // follower effect below finishes the move once the chip is laid out. The
                    // lambda returns true in every case.
                    val requester = ZoneItemRequesters.get(statusInternalFocusElement, destination)
                    if (requester != null) runCatching { requester.requestFocus() }
                    else focusInterfaceImpl.moveWithinList(index = destination, item = destination, scope = scope, needScroll = true)
                }
                true
            }
        )
    } else {
        Modifier
    }

    // Moves the real focus onto the intended chip once it is visible, its requester is
    // registered and the zone holds the focus elsewhere.
    if (hasFocusNeed) {
        // A second State over the same flow, read inside snapshotFlow so that changes of the
        // intended index re-run the check.
        val intendedState = focusInterfaceImpl.focusedIndex.collectAsState()
        LaunchedEffect(lazyListState, statusInternalFocusElement) {
            // Emits the intended index only when this zone owns focus, the chip is visible, its
            // requester is registered, and the zone's remembered real focus is on another index;
            // otherwise it emits null.
            snapshotFlow {
                val intended = intendedState.value
                if (MyFocusManager.focusedElement.value == statusInternalFocusElement &&
                    lazyListState.layoutInfo.visibleItemsInfo.any { it.index == intended } &&
                    ZoneItemRequesters.get(statusInternalFocusElement, intended) != null &&
                    ZoneFocusMemory.realFocusOf(statusInternalFocusElement) != intended
                ) {
                    intended
                } else {
                    null
                }
            }.debounce(60L).filter { it != null }.collect { index ->
                if (index != null && isActive) {
                    ZoneItemRequesters.get(statusInternalFocusElement, index)?.let { requester ->
                        runCatching { requester.requestFocus() }
                    }
                }
            }
        }
    }

    // Built once as a composable lambda so it can be placed either inside the bring-into-view
    // provider or on its own.
    val lazyRow = @Composable {
        LazyRow(
            modifier = modifier.padding(vertical = 8.dp).then(zoneModifier),
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(
                count = itemCount,
                key = { index -> if (index == 0) "all" else categories[index - 1].categoryId }
            ) { index ->
                val category = if (index == 0) null else categories[index - 1]
                // The "All" chip is selected when no category is selected; other chips compare
                // ids, so a selected category that is absent from the list marks no chip.
                val isSelected = if (category == null) {
                    selected == null
                } else {
                    selected?.categoryId == category.categoryId
                }
                // Long.MIN_VALUE is the remember key for the "All" chip, which has no category id.
                val interactionSource = remember(category?.categoryId ?: Long.MIN_VALUE) { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                // Stable id of this category, remembered when the chip gets the focus.
                val categoryItemId = category?.categoryId

                // Raising the focused chip keeps its focus outline from being covered by
                // neighbours that overlap it.
                val itemModifier = Modifier
                    // The focused chip is drawn above its neighbours.
                    .zIndex(if (isFocused) 2f else 1f)
                    .then(
                        if (index == intendedIndex) Modifier.focusRequester(followerRequester)
                        else Modifier
                    )

                Box(
                    modifier = itemModifier.nativeFocusItem(
                        zone = statusInternalFocusElement,
                        index = index,
                        item = index,
                        interactionSource = interactionSource,
                        onClick = { _, _, _ -> currentOnSelect.value.invoke(category) },
                        onFocused = { focusedIndex, focused ->
                            if (focused != null) {
                                // The id is stored before the index is updated, so a list
                                // replacement that follows can find this chip's new position.
                                focusedCategoryId = categoryItemId
                                focusInterfaceImpl.updateFocusStateMinimal(index = focusedIndex, item = focused)
                                // Also scrolls the chip to the centre, so a chip focused at the
                                // edge of the viewport is brought fully into view.
                                focusInterfaceImpl.moveWithinList(focusedIndex, focused, scope, true)
                            }
                        },
                    )
                ) {
                    // Chip click and Box click both report the category, with null standing for
                    // the "All" chip.
                    FilterOptionChip(
                        label = category?.displayName()
                            ?: stringResource(Res.string.search_filter_all_categories),
                        selected = isSelected,
                        interactionSource = interactionSource,
                        onClick = { currentOnSelect.value.invoke(category) }
                    )
                }
            }
        }
    }

    // In focus-driven mode, bring-into-view requests inside the row are centred horizontally with
    // no extra padding.
    if (hasFocusNeed) {
        ProvideCenterBringIntoView(
            PaddingValues(0.dp),
            Orientation.Horizontal,
            content = {
                lazyRow()
            }
        )
    }
    else lazyRow()
}

/**
 * Pill chip whose colours show selection at rest and switch to the focused colours while its
 * interaction source reports focus.
 */
@Composable
private fun FilterOptionChip(
    label: String,
    selected: Boolean,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    val shape = ShapeType.FilterChip.shape
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The resting colour shows selection; focusedContainerColor overrides it while the chip is
    // focused.
    val container = focusedContainerColor(
        isFocused = isFocused,
        resting = if (selected) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            MaterialTheme.colorScheme.surfaceContainerHigh
        }
    )
    val content = focusedContentColor(
        isFocused = isFocused,
        resting = if (selected) {
            MaterialTheme.colorScheme.onPrimaryContainer
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    )
    // The focus visual and the click share the caller's interaction source, which is also the one
    // registered by nativeFocusItem, so focus reported there drives this chip's look.
    Surface(
        modifier = Modifier
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD,
                isFocused = isFocused,
                shape = shape,
                interactionSource = interactionSource
            )
            .myCombinedClickableTvAndMobile(
                onClick = { onClick() },
                interactionSource = interactionSource
            ),
        shape = shape,
        color = container,
        contentColor = content
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            style = MaterialTheme.typography.labelLarge
        )
    }
}
