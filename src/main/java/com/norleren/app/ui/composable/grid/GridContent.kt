/*
 * Shows one category's content grid behind a parental-lock gate. It collects the app settings and
 * the adult category keys, shows a loader until the keys are known, and then shows either the PIN
 * overlay or the grid. The host Box measures itself into sizeLazy and pagingHeightPx. A
 * LaunchedEffect keyed on those values asks GridViewModel for a paging flow with a restored start
 * index. What is drawn follows gridScreenStateValue: a loader, or a PagingStateHandler that hosts
 * the immersive or the animated standard grid, with zoom and selection passed down as composition
 * locals.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.touchlab.kermit.Logger
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.di.AppGraph
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.pin.CategoryUnlockSession
import com.norleren.app.models.pin.categoryLockKey
import com.norleren.app.models.pin.isAdultPinActive
import com.norleren.app.models.pin.isCategoryProtected
import com.norleren.app.presentation.grid.GridScreenState
import com.norleren.app.presentation.grid.GridUIParams
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.repository.AdultContentRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.global.generic.cards.LocalCardZoom
import com.norleren.app.ui.composable.global.generic.lazylist.LocalSelectedStreamIds
import com.norleren.app.ui.composable.global.generic.lazylist.LocalSelectionMode
import com.norleren.app.ui.composable.global.generic.lazylist.MyGridContentType
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.PagingStateHandler
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.grid.immersive.ImmersiveContent
import com.norleren.app.utils.collectAsLazyPagingItems


/**
 * Draw Grid Content
 *
 * @param onBack It performs back navigation.
 * @param openDrawer This parameter open and close drawer
 * @param myCategory Category
 * @param myGenericDataItemGrid Selected generic item grid
 * @param gridScreenStateValue State of the screen
 * @param gridViewModel Grid View Model
 * @param isCategorySearch Is Category Search or Global Search
 * @param hasFocusNeed Reset focus
 * @param onClickItem User click on the content
 * @param onMyGenericDataItemGridLongClick It handles long click on an item
 * @param log Logger for logging
 * @param selectedContentLayout Layout to display content into grid
 * @param immersiveMode Immersive mode around the stream activated or not
 * @param cardSizeFactor Factor to scale all cards (tiles) in this grid
 * @param queryItemGrid Item query for preference
 */
@Composable
fun GridContent(
    onBack: () -> Unit,
    openDrawer: (() -> Unit)?,
    myCategory: MyCategory,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
    gridScreenStateValue: GridScreenState,
    gridViewModel: GridViewModel,
    isCategorySearch: Boolean,
    hasFocusNeed: Boolean,
    onClickItem: (index: Int, item: Any, favorite: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    log: Logger,
    selectedContentLayout: ContentLayout,
    immersiveMode: Boolean,
    cardSizeFactor: Float = 1f,
    queryItemGrid: QueryItemGrid
) {

    // Parental-lock gate: wait for the live parental state, then either
    // reveal the PIN-entry overlay or (once unlocked) the grid. Re-keyed on
    // [unlockNonce] so a successful entry re-evaluates the lock.
    val parentalSettings by AppGraph.getKoin().get<SettingRepository>()
        .appUiSettings.collectAsStateWithLifecycle()
    // Stays null until the repository has published the adult keys; the null case is handled just
    // below.
    val adultKeys by AppGraph.getKoin().get<AdultContentRepository>()
        .adultCategoryKeys.collectAsStateWithLifecycle()

    // Keyed on categoryId and subContentType, so the nonce goes back to 0 whenever another
    // category is shown.
    var unlockNonce by remember(myCategory.categoryId, myCategory.subContentType) { mutableStateOf(0) }

    // With a global PIN active but the keys still null, the check below would fall back to an
    // empty set and show an adult category unlocked for a moment; returning early avoids that.
    if (parentalSettings.isAdultPinActive() && adultKeys == null) {
        MyLoadingIndicator(modifier = Modifier.fillMaxSize())
        return
    }

    // Since && binds tighter than ||, locked is true when the category is protected and not
    // unlocked, or when the adult PIN is on, the key is in adultKeys and the category is not
    // unlocked. Example: not protected, PIN on, key listed, not unlocked gives false || true, so
    // the grid is locked.
    val locked = remember(parentalSettings, myCategory, unlockNonce, adultKeys) {
        (
            // Category PIN lock.
            parentalSettings.isCategoryProtected(myCategory) && !CategoryUnlockSession.isUnlocked(categoryLockKey(myCategory)) ||
                // Adult-flagged categories are locked only while a global PIN is active.
                parentalSettings.isAdultPinActive() && (adultKeys ?: emptySet()).contains(categoryLockKey(myCategory)) &&
                !CategoryUnlockSession.isUnlocked(categoryLockKey(myCategory))
            )
    }

    // onUnlocked bumps unlockNonce, which changes a remember key above, so locked is computed
    // again against CategoryUnlockSession on the next composition.
    if (locked) {
        CategoryLockOverlay(
            myCategory = myCategory,
            onBack = onBack,
            onUnlocked = { unlockNonce += 1 },
        )
        return
    }

    // The sentinel -1 size fails the greater-than-zero check in the effect, so no paging request
    // is made before the first real layout.
    val sizeLazy = remember { mutableStateOf(IntSize(-1, -1)) }
    // Only ever grows, and only while hasFocusNeed is true, so each larger height restarts the
    // paging effect.
    val pagingHeightPx = remember { mutableStateOf(0) }

    // For Recently Played, key on the stream we came from to force a reload of the paging flow.
    val recentlyPlayedReloadKey = if (myCategory.isRecentlyPlayed()) myGenericDataItemGrid?.streamId else null

    // The effect restarts when any key changes: the category triple, the measured width, the
    // larger paging height, the query, or the Recently Played reload stream id. Measured height
    // alone is not a key.
    LaunchedEffect(
        Triple(myCategory.mediaSourceId, myCategory.categoryId, myCategory.subContentType),
        sizeLazy.value.width,
        pagingHeightPx.value,
        queryItemGrid,
        recentlyPlayedReloadKey
    ) {
        log.d("1 Recomposition GridScreen ${myCategory.categoryName}")
        gridViewModel.updateIsSearchAndOpenDrawer(
            isSearchScreen = isCategorySearch,
            openDrawer = openDrawer
        )
        // Waits until onGloballyPositioned has stored a non-zero size; until then the else branch
        // only logs.
        if (sizeLazy.value.height > 0 && sizeLazy.value.width > 0) {
            gridViewModel.updateDimensionLazy(sizeLazy.value)
            // The saved row is reused only if the item belongs to this category and content type.
            // Example: categoryId and contentType match and indexRow is 12, so the grid starts at
            // 12, or at 0 for Recently Played. Any mismatch gives 0.
            val startingindex: Int = if (myGenericDataItemGrid != null && myGenericDataItemGrid.categoryId == myCategory.categoryId && myGenericDataItemGrid.contentType == myCategory.subContentType)
            {
                // Restore the saved grid scroll except for Recently Played,
                // which always starts at the top.
                if (myCategory.isRecentlyPlayed()) 0 else myGenericDataItemGrid.indexRow
            }
            else 0
            log.d("2 startingindex: $startingindex  getVodPagingDataFlow from DisposableEffect $myCategory")
            // The sort order is looked up for each subContentType, not for each category.
            val contentSort = gridViewModel.getContentSortByContentType(myCategory.subContentType)

            val gridUIParams = GridUIParams(myCategory = myCategory,
                queryItemGrid = queryItemGrid,
                startIndex = startingindex,
                contentSort = contentSort,
                contentLayout = selectedContentLayout)
            // The request uses the current selectedContentLayout together with the computed start
            // index.
            gridViewModel.getMyGenericDataItemGridPagingDataFlow(gridUIParams)
            } else {
                // Reached on each restart that fires before the Box has a positive size.
                log.d("3 in Else Size Lazy: ${sizeLazy.value} ")
            }
        }
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Identifies the grid host for UI tests.
            .semantics { contentDescription = "content_grid" }
            .onGloballyPositioned { layoutCoordinates ->
                val size = layoutCoordinates.size
                // Zero-sized passes during layout are ignored, so a valid stored size is never
                // replaced by an empty one.
                if (size.width > 0 && size.height > 0) {
                    sizeLazy.value = size
                    // Example: heights of 600 and then 800 raise the value twice and start two
                    // reloads; a later 700 changes nothing.
                    if (hasFocusNeed && size.height > pagingHeightPx.value) {
                        pagingHeightPx.value = size.height
                    }
                }
            }
    ) {
        // Every card below reads this zoom factor, which defaults to 1f.
        CompositionLocalProvider(LocalCardZoom provides cardSizeFactor) {
        // Copying into a local val lets the is-checks smart-cast, so data, focusInterfaceImpl and
        // columns can be read.
        when (val screenState = gridScreenStateValue) {
            is GridScreenState.Loading -> MyLoadingIndicator(modifier = Modifier.align(Alignment.Center))
            is GridScreenState.Loaded -> {

                // The paging flow from the Loaded state is collected here; the empty callback and
                // the content lambda both read the same screenState.
                PagingStateHandler(
                    lazyPagingItems = screenState.data.collectAsLazyPagingItems(),
                    modifier = Modifier.fillMaxSize(),
                    callBackOnIsEmpty = {
                        // Move focus into the grid once its element holds the focus.
                        if (hasFocusNeed) {
                            // The LaunchedEffect is composed only when the grid element has focus.
                            // It then runs once and moves focus Up in category search and Left
                            // otherwise, using its own coroutine scope.
                            if (screenState.focusInterfaceImpl.isFocusedElement()) {
                                LaunchedEffect(Unit) {
                                    screenState.focusInterfaceImpl.alternateFocus(
                                        if (isCategorySearch) FocusDirection.Up else FocusDirection.Left,
                                        this
                                    )
                                }
                            }
                        }
                    },
                    debugTag = "grid") { lazyPagingItems ->

                    key(screenState.scrollableState) {
                        // Because this sits inside key on scrollableState, a new scrollable state
                        // drops the state remembered below, and the selection flows are collected
                        // again.
                        val selectionMode by gridViewModel.selectionMode.collectAsStateWithLifecycle()
                        val selectedItems by gridViewModel.selectedItems.collectAsStateWithLifecycle()

                        // Only the keys of the selected-items map are passed down as the selected
                        // stream ids.
                        CompositionLocalProvider(
                            LocalSelectionMode provides selectionMode,
                            LocalSelectedStreamIds provides selectedItems.keys
                        ) {
                            // The immersive path gets the same data by position and also receives
                            // openDrawer, which the standard grid does not get.
                            if (immersiveMode) {
                                ImmersiveContent(
                                    onClickItem,
                                    onMyGenericDataItemGridLongClick,
                                    isCategorySearch,
                                    hasFocusNeed,
                                    onBack,
                                    openDrawer,
                                    lazyPagingItems,
                                    screenState.focusInterfaceImpl,
                                    myCategory,
                                    screenState.contentLayout,
                                    screenState.scrollableState,
                                    screenState.columns,
                                    myGenericDataItemGrid
                                )
                            } else {
                                // Starts false and turns true after the first composition, so
                                // AnimatedVisibility plays its enter animation; thanks to the key
                                // block this happens again after each scrollableState change.
                                var contentVisible by remember { mutableStateOf(false) }
                                LaunchedEffect(Unit) {
                                    contentVisible = true
                                }

                                // With ExitTransition.None the grid disappears at once, and only
                                // entry is animated.
                                AnimatedVisibility(
                                    visible = contentVisible,
                                    enter = enterTransition(MyAnimation.ScaleEffect),
                                    exit = ExitTransition.None
                                ) {

                                    // The column count and layout come from the screen state, not
                                    // from selectedContentLayout.
                                    MyGridContentType(
                                        onClickItem = onClickItem,
                                        onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                                        isSearch = isCategorySearch,
                                        hasFocusNeed = hasFocusNeed,
                                        onBack = onBack,
                                        lazyPagingItems = lazyPagingItems,
                                        focusInterfaceImpl = screenState.focusInterfaceImpl,
                                        myCategory = myCategory,
                                        contentLayout = screenState.contentLayout,
                                        scrollableState = screenState.scrollableState,
                                        columnNumber = screenState.columns,
                                        myGenericDataItemGrid = myGenericDataItemGrid
                                        )
                                }
                            }
                        }
                    }

                }
            }
        }
        }
    }
}
