/*
 * Renders one category as a top-app-bar screen, or hands EPG categories to MyEpgScreen instead.
 * The category comes from a lifecycle-aware StateFlow collection, and the grid state comes from
 * the GridViewModel. The title, navigation icon, action icons, scroll behavior and body are all
 * chosen from the category's subContentType and, once the category is not empty, from whether the
 * grid is loading or loaded. Back presses from the bar or the grid go through one remembered
 * handler that leaves selection mode before navigating away. Focus targets between the search
 * icon, the menus, the grid and the end icons are wired by NewFocusElement values.
 */
package com.norleren.app.ui.composable.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.Logger

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.commonClass.plateform.isDesktopWindowLayout
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.presentation.grid.GridScreenState
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.drawer.SearchBarIconSection
import com.norleren.app.ui.composable.empty.EmptyGridScreenContent
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.generic.modifier.topOutline
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.programme.MyEpgScreen
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.StateFlow

/**
 * Most parameters are passed straight through to the child composables. The screen owns no state
 * of its own beyond the collected flows and the remembered back handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GridScreen(
    gridViewModel: GridViewModel,
    stateFlowMyCategory: StateFlow<MyCategory>,
    contentType: ContentType,
    hasFocusNeed: Boolean,
    onBack: () -> Unit,
    openDrawer: (() -> Unit)? = null,
    closeDrawer: (() -> Unit)? = null,
    isDrawerOpen: () -> Boolean = { false },
    arrowOpensDrawer: Boolean = false,
    openSearch: (MyCategory) -> Unit,
    topAppBarColors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainer,
        navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        actionIconContentColor = MaterialTheme.colorScheme.onSurface,
    ),
    platformInfo: PlatformInfo,
    isCategorySearch: Boolean,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
    onClickItem: (type: Int, item: Any?, isLongClick: Boolean) -> Unit,
    onMyGenericDataItemGridLongClick: (MyGenericDataItemGrid) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    selectedContentLayout: ContentLayout,
    onContentLayoutSelected: (ContentLayout) -> Unit,
    immersiveMode: Boolean,
    onImmersiveToggle: () -> Unit,
    cardSizeFactor: Float,
    onCardSizeChange: (Float) -> Unit,
    selectedContentSort: ContentSort,
    onContentSortSelected: (ContentSort) -> Unit,
    queryItemGrid: QueryItemGrid,
) {

    // The tagged logger is handed to both the navigation icon and GridContent, so their log lines
    // share the "GridScreen" tag.
    val TAG = "GridScreen"
    val log = Logger.withTag(TAG)
    // The scope is tied to this composition and is used only by BuildEndIcons, so coroutines it
    // launches are cancelled when the screen leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // Each new MyCategory emitted while the lifecycle is at least STARTED recomposes the whole
    // screen. This includes a switch to or from the EPG and empty branches below.
    val myCategory: MyCategory by stateFlowMyCategory.collectAsStateWithLifecycle()

    // Les catégories EPG sont affichées par MyEpgScreen
    if (myCategory.subContentType == ContentType.CHOICE_EPG) {
        // Because of the early return, an EPG category never collects gridViewModel state and
        // never builds TitleTopBar here. The EPG screen receives the raw onBack, not the
        // selection-aware handler.
        MyEpgScreen(
            isCategorySearch,
            myCategory,
            openDrawer,
            closeDrawer,
            isDrawerOpen,
            arrowOpensDrawer,
            onBack,
            topAppBarColors,
            onClickItem
        )
        return
    }

    // This collection sits after the EPG check, so it only starts for non-EPG categories.
    val gridScreenState by gridViewModel.myGridScreenState.collectAsStateWithLifecycle()
    // While selection mode is on, back only clears the selection, and a second back then calls
    // onBack. Keying remember on gridViewModel and onBack keeps the lambda identity stable across
    // recompositions. The same instance goes to the navigation icon, GridContent and the bar's own
    // back handling.
    val onBackFromGrid: () -> Unit = remember(gridViewModel, onBack) {
        {
            if (gridViewModel.selectionMode.value) gridViewModel.clearSelection()
            else onBack()
        }
    }
    // The card size control is offered for channel, VOD, series and playlist categories. For
    // example, a CHOICE_PLAYLIST category gets this control but not the immersive toggle computed
    // further down.
    val showCardSizePanel =
        myCategory.subContentType == ContentType.CHOICE_CHANNEL
                || myCategory.subContentType == ContentType.CHOICE_VOD
                || myCategory.subContentType == ContentType.CHOICE_SERIE
                || myCategory.subContentType == ContentType.CHOICE_PLAYLIST

    // Title and navigation icon are shown for every non-EPG category, including the empty one, and
    // the title reads the current grid state.
    TitleTopBar(
        modifier = Modifier,
        title = {
            MyGridTitle(
                myCategory = myCategory,
                gridScreenStateValue = gridScreenState
            )
        },
        navigationIcon = {
            MyGridNavigationIcon(
                myCategory = myCategory,
                onBack = onBackFromGrid,
                openDrawer = openDrawer,
                closeDrawer = closeDrawer,
                isDrawerOpen = isDrawerOpen,
                arrowOpensDrawer = arrowOpensDrawer,
                log = log
            )
        },
        actions = {
            if (myCategory.subContentType == ContentType.CHOICE_EMPTY) {
                // An empty category has no grid to move focus into, so down and left focus are
                // null. Right goes to the PIP dock only while its panel is active.
                BuildEndIcons(
                    coroutineScope = coroutineScope,
                    focusElementDown = null,
                    focusElementLeft = null,
                    onBack = onBack,
                    isPlayerStyle = false,
                    null,
                    focusElementRight = if (PipDockFocus.panelActive) NewFocusElement.PIP_DOCK else null
                )
            } else {
                // While loading, no search icon or menus are shown, but the end icons below are
                // still built after this block.
                when (gridScreenState) {
                    is GridScreenState.Loading -> {
                        // Pas d'icônes pendant le chargement
                    }
                    is GridScreenState.Loaded -> {
                        // Icône de recherche, puis les menus d'affichage
                        SearchBarIconSection(
                            modifier = Modifier,
                            focusElement = NewFocusElement.SearchBarIconGridItems,
                            alternateFocus = AlternateFocus(
                                down = NewFocusElement.Grid,
                                right = NewFocusElement.BackButton,
                                left = NewFocusElement.ContentLayout
                            ),
                            openSearch = remember(openSearch, myCategory) {
                                { openSearch(myCategory) }
                            }
                        )
                        // The layout and sort entries are looked up per subContentType on every
                        // recomposition. Immersive mode is offered only when hasFocusNeed is true
                        // and the category is a channel, VOD or series category.
                        MyMenus(
                            selectedContentLayout = selectedContentLayout,
                            onContentLayoutSelected = onContentLayoutSelected,
                            onNavigationSettings = onNavigationSettings,
                            listContentLayout = gridViewModel.getLayoutEntriesForContentType(myCategory.subContentType),
                            selectedContentSort = selectedContentSort,
                            onContentSortSelected = onContentSortSelected,
                            platformInfo = platformInfo,
                            listContentSort = gridViewModel.getSortEntriesForContentType(myCategory.subContentType),
                            immersiveMode = immersiveMode,
                            onImmersiveToggle = onImmersiveToggle,
                            showImmersive = hasFocusNeed
                                    && (myCategory.subContentType == ContentType.CHOICE_CHANNEL
                                    || myCategory.subContentType == ContentType.CHOICE_VOD
                                    || myCategory.subContentType == ContentType.CHOICE_SERIE),
                            cardSizeFactor = cardSizeFactor,
                            onCardSizeChange = onCardSizeChange,
                            showCardSizeControl = showCardSizePanel
                        )
                    }
                }
                // These end icons come after the loaded-state search icon and menus. Their down
                // focus goes to the grid and their left focus goes to the sort menu. Unlike the
                // navigation icon, they receive the raw onBack, so they do not clear the selection
                // first.
                BuildEndIcons(
                    coroutineScope = coroutineScope,
                    focusElementDown = NewFocusElement.Grid,
                    focusElementLeft = NewFocusElement.ContentSort,
                    onBack = onBack,
                    isPlayerStyle = false,
                    null,
                    focusElementRight = if (PipDockFocus.panelActive) NewFocusElement.PIP_DOCK else null,
                )
            }
        },
        content = {
            // Liseré supérieur sur grille et empty state, uniquement en mise en page desktop.
            val gridModifier = if (isDesktopWindowLayout()) {
                // The one-dp outline is drawn with the outlineVariant colour only when
                // isDesktopWindowLayout() is true. Other layouts keep a plain Modifier.
                Modifier.topOutline(
                    color = MaterialTheme.colorScheme.outlineVariant,
                    width = 1.dp,
                )
            } else {
                Modifier
            }
            Column(
                modifier = gridModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The same CHOICE_EMPTY test that chose the action icons also picks the
                // empty-state body. This keeps the bar and the body consistent for an empty
                // category.
                if (myCategory.subContentType == ContentType.CHOICE_EMPTY) {
                    EmptyGridScreenContent(
                        modifier = Modifier,
                        contentType = contentType,
                        myCategory = myCategory
                    )
                } else {
                    // Arguments are passed by position, so their order must match GridContent's
                    // parameter list exactly. The grid gets the selection-aware back handler and
                    // the current layout, immersive flag and card size factor.
                    GridContent(
                        onBackFromGrid,
                        openDrawer,
                        myCategory,
                        myGenericDataItemGrid,
                        gridScreenState,
                        gridViewModel,
                        isCategorySearch,
                        hasFocusNeed,
                        onClickItem,
                        onMyGenericDataItemGridLongClick,
                        log,
                        selectedContentLayout,
                        immersiveMode,
                        cardSizeFactor,
                        queryItemGrid
                    )
                }
            }
        },
        contentAlignment = Alignment.Center,
        scrollBehavior = getPlatformScrollBehavior(myCategory.subContentType == ContentType.CHOICE_EMPTY, myCategory),
        topAppBarColors = topAppBarColors,
        onBack = onBackFromGrid
    )
}
