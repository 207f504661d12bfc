package com.norleren.app.ui.composable.category

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.CategoryState
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.category.card.MyCategoryItem
import com.norleren.app.ui.composable.drawer.DrawerType
import com.norleren.app.ui.composable.global.generic.cards.cardFontFactor
import com.norleren.app.ui.composable.global.generic.cards.LocalCategoryZoom
import com.norleren.app.ui.composable.global.generic.cards.scaledForCard
import com.norleren.app.ui.composable.global.generic.lazylist.ScrollToItemEffect
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
fun CategoryLazyColumn(
    isSearch: Boolean,
    onBack: () -> Unit,
    lazyPagingItems: LazyPagingItems<MyCategory>,
    drawerType: DrawerType,
    onCategoryClicked: (category: MyCategory, isFocused: Boolean, isRefreshed: Boolean, drawerType: DrawerType) -> Unit,
    onCategoryLongClick: ((MyCategory) -> Unit)? = null,
    categoryState: CategoryState,
    categoryCardZoom: Float = 1f,
) {
    // This scope is handed to moveWithinList when the zoom changes.
    val scope = rememberCoroutineScope()
    val focusUiState = categoryState.focusInterfaceImpl.collectFocusUiState()
    // Once scrolling has settled, hand every new item count to the focus interface.
    LaunchedEffect(lazyPagingItems, categoryState.focusInterfaceImpl) {
        val focusInterfaceImpl = categoryState.focusInterfaceImpl
        // distinctUntilChanged stops a scroll that ends with an unchanged count from reporting the
        // same count again.
        snapshotFlow { lazyPagingItems.itemCount to categoryState.columnState.isScrollInProgress }
            .filter { (_, isScrolling) -> !isScrolling }
            .map { (itemCount, _) -> itemCount }
            .distinctUntilChanged()
            .collect { itemCount ->
                focusInterfaceImpl.onItemsSettled(itemCount, lazyPagingItems)
            }
    }
    // Fallback selected category used while no item is focused.
    val selectedCategory = focusUiState.focusedItem ?: MyCategory().copy(2)
    // Requester attached to the row that currently holds the focused index.
    val restoredItemRequester = remember { FocusRequester() }
    if (hasFocusNeed) {
        val intendedState = categoryState.focusInterfaceImpl.focusedIndex.collectAsState()
        // While Category is the focused element, pull real focus back onto the
        // intended row when it is visible, registered and not already focused.
        LaunchedEffect(categoryState.columnState) {
            // snapshotFlow emits only when the value changes, so the same intended index
            // re-triggers a request only after it has gone to null and back.
            snapshotFlow {
                val intended = intendedState.value
                val isIntentedOnCategory =
                    MyFocusManager.focusedElement.value == NewFocusElement.Category
                // Only rows that registered a requester can take focus.
                val shouldUpdate = isIntentedOnCategory &&
                    categoryState.columnState.layoutInfo.visibleItemsInfo
                        .any { it.index == intended } &&
                    ZoneItemRequesters.get(
                        NewFocusElement.Category,
                        intended,
                    ) != null &&
                    ZoneFocusMemory.realFocusOf(NewFocusElement.Category) != intended
                if (shouldUpdate) intended else null
            }
                .debounce(60)
                .filter { it != null }
                .collect {
                    // The request only lands if the shared requester is attached, which is why the
                    // flow above checks that the row is visible and registered.
                    launch { restoredItemRequester.requestFocus() }
                }
        }
    }
    val categoryFontFactor = cardFontFactor(categoryCardZoom)
    val categoryListContent: @Composable () -> Unit = {
        key(categoryState.columnState) {
            val zoneModifier = Modifier.focusZoneAnchor(
                zone = NewFocusElement.Category,
                edges = {
                    categoryState.focusInterfaceImpl.alternateFocus.asNativeEdges()
                },
                atEdge = { dir ->
                    when (dir) {
                        FocusDirection.Right, FocusDirection.Left -> true
                        // Up may leave the list only from the first row, or when no row is focused
                        // yet (a negative index).
                        FocusDirection.Up -> categoryState.focusInterfaceImpl.focusedIndex.value <= 0
                        // Down may leave the list only from the last row, e.g. index 9 of 10. With
                        // no items the bound is -1, so any index from -1 up qualifies.
                        FocusDirection.Down -> categoryState.focusInterfaceImpl.focusedIndex.value >= lazyPagingItems.itemCount - 1
                        else -> false
                    }
                },
                onBack = if (isSearch) onBack else null,
                restoreFallback = { restoredItemRequester },
            )
            val listContentPadding = PaddingValues(top = 6.dp, end = 8.dp, bottom = 6.dp)
            val lazyColumnContent: @Composable () -> Unit = {
                MyLazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 6.dp)
                        .then(zoneModifier),
                    contentPadding = listContentPadding,
                    reverseLayout = false,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    flingBehavior = ScrollableDefaults.flingBehavior(),
                    userScrollEnabled = true,
                    state = categoryState.columnState,
                ) {
                    items(
                        count = lazyPagingItems.itemCount,
                        key = { index -> lazyPagingItems.peek(index)?.categoryId ?: "idx:$index" },
                    ) { index ->
                        val myCategory = lazyPagingItems[index]
                        // Rows whose item isn't loaded yet take no space and render nothing.
                        if (myCategory != null) {
                            MyCategoryItem(
                                index = index,
                                item = myCategory,
                                drawerType = drawerType,
                                isSearch = isSearch,
                                onCategoryClicked = onCategoryClicked,
                                selectedCategory = selectedCategory,
                                categoryFocusInterface = categoryState.focusInterfaceImpl,
                                shape = ShapeType.Medium.shape,
                                onCategoryLongClick = onCategoryLongClick,
                                focusUiState = focusUiState,
                                itemFocusRequester = if (index == focusUiState.focusedIndex) restoredItemRequester else null
                            )
                        }
                    }
                }
            }
            // With focus handling, keep the focused row centred in the list.
            if (hasFocusNeed) {
                ProvideCenterBringIntoView(
                    contentPadding = listContentPadding,
                    orientation = Orientation.Vertical,
                ) {
                    lazyColumnContent()
                }
            } else {
                lazyColumnContent()
            }
        }
    }
    // At the default font factor the list is shown as is; otherwise it runs
    // under the current theme with card-scaled typography.
    CompositionLocalProvider(LocalCategoryZoom provides categoryCardZoom) {
        // This is an exact float comparison, so only a factor of exactly 1f skips the themed
        // wrapper.
        if (categoryFontFactor == 1f) {
            categoryListContent()
        } else {
            MaterialExpressiveTheme(
                colorScheme = MaterialTheme.colorScheme,
                motionScheme = MaterialTheme.motionScheme,
                shapes = MaterialTheme.shapes,
                typography = MaterialTheme.typography.scaledForCard(categoryFontFactor),
                content = { categoryListContent() },
            )
        }
    }

    // On a zoom change (not on the first composition), move focus back onto
    // the focused row if Category is the focused element.
    val firstZoomComposition = remember { mutableStateOf(true) }
    LaunchedEffect(categoryCardZoom) {
        // LaunchedEffect also runs on entering the composition. This flag skips that first run so
        // only real zoom changes move focus. The flag resets if this composable leaves and
        // re-enters.
        if (firstZoomComposition.value) {
            firstZoomComposition.value = false
            return@LaunchedEffect
        }
        if (focusUiState.isFocusedElement()) {

               // needScroll makes the move re-apply the current index and grid item after the zoom
               // change, although they are unchanged.
               categoryState
                .focusInterfaceImpl
                .moveWithinList(
                    categoryState.focusInterfaceImpl
                        .focusedIndex.value,
                    categoryState.focusInterfaceImpl
                        .focusedItemOnGrid.value,
                    scope = scope,
                    needScroll = true
                )
        }
    }


    // Keying on columnState restarts the scroll effect whenever the list state object is replaced.
    if (hasFocusNeed) key(categoryState.columnState) {
        val focusInterfaceImpl = categoryState.focusInterfaceImpl
        val target = focusInterfaceImpl.focusedIndex.value
        // target > 0 tells the effect whether the focused row is past the first item.
        ScrollToItemEffect(
            lazyPagingItems,
            extraCondition = target > 0,
            indexRow = target,
            itemGrid = focusInterfaceImpl.focusedItemOnGrid.value,
            focusInterfaceImpl,
            hasFocusNeed = hasFocusNeed,
            enableRequestFocus = hasFocusNeed,
            origin = "CategoryScreen"
        )
    }
}

/**
 * Picks the category to auto-select while nothing has been chosen yet
 * (the current item is still `CHOICE_EMPTY`).
 *
 * Starts from [focusedIndex] (clamped to the list), or index 0 when that row
 * isn't loaded. If the pick has no guide, the first loaded category that has
 * one wins; otherwise the pick is kept.
 *
 * Returns `null` when the list is empty, a choice was already made, or
 * neither the clamped index nor index 0 is loaded.
 */
fun categoryToAutoSelect(
    currentFocusedItem: MyCategory,
    focusedIndex: Int,
    itemCount: Int,
    peek: (Int) -> MyCategory?,
): Pair<Int, MyCategory>? {
    // An empty list has nothing to pick and would make the clamp range below 0..-1.
    if (itemCount <= 0) return null

    if (currentFocusedItem.subContentType != ContentType.CHOICE_EMPTY) return null

    // coerceIn throws on an empty range, which the itemCount check above rules out. With 5 items,
    // a focusedIndex of 9 becomes 4 and -3 becomes 0.
    val reliable = focusedIndex.coerceIn(0, itemCount - 1)
    val picked = peek(reliable)?.let { reliable to it }
        ?: peek(0)?.let { 0 to it }
        ?: return null
    if (!picked.second.hasNoGuide()) return picked

    // Scan from 0 for the first loaded category that has a guide.
    for (i in 0 until itemCount) {
        val myCategory = peek(i)
        if (myCategory != null && !myCategory.hasNoGuide()) return i to myCategory
    }
    return picked
}

/**
 * When the list settles with fewer rows than the focused index (a category removed or filtered
 * out), the focus state moves to the last loaded row.
 */
private fun FocusInterfaceImpl<MyCategory>.onItemsSettled(itemCount: Int, items: LazyPagingItems<MyCategory>) {
    if (itemCount <= 0 || focusedIndex.value < itemCount) return
    items.peek(itemCount - 1)?.let { updateFocusStateMinimal(itemCount - 1, it) }
}

// An EPG category that is a downloads category or has no items.
private fun MyCategory.hasNoGuide(): Boolean =
    subContentType == ContentType.CHOICE_EPG &&
        (isDownloads() || itemsCount == 0)
