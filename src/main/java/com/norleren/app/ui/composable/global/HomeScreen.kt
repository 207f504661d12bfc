/*
 * HomeScreen lays out the home page as a navigation drawer. The drawer sheet holds a rail or
 * bottom navigation scaffold around the paged category list, and the main content holds the item
 * grid for the chosen category. homeNavigationPair picks the navigation type and drawer type from
 * the platform and window size. That pair then decides the sheet width, rail collapse, corner
 * clipping, pager animation, top bar colors and overlay state. Categories come from
 * myDrawerViewModel.categoryScreenState into the sheet, and the drawer hands stateFlowMyCategory
 * to GridScreen along with gridViewModel. An effect keyed on screen size and content type asks the
 * view model for categories, and every key or pointer event is reported through onUserGesture.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.commonClass.plateform.isDesktopWindowLayout
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.category.MyNewDrawerData
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.presentation.category.CategoryScreenState
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.ui.composable.category.CategoryLazyColumn
import com.norleren.app.ui.composable.drawer.DrawerSheet
import com.norleren.app.ui.composable.drawer.DrawerType
import com.norleren.app.ui.composable.drawer.LocalContentHiddenEnd
import com.norleren.app.ui.composable.drawer.MyNavigationDrawer
import com.norleren.app.ui.composable.drawer.NavigationRailScaffold
import com.norleren.app.ui.composable.drawer.NavigationType
import com.norleren.app.ui.composable.drawer.RAIL_COLLAPSED
import com.norleren.app.ui.composable.drawer.RAIL_EXPANDED
import com.norleren.app.ui.composable.drawer.categorySheetWidth
import com.norleren.app.ui.composable.drawer.homeNavigationPair
import com.norleren.app.ui.composable.global.generic.modifier.paintTopStartCornerCutout
import com.norleren.app.ui.composable.global.generic.modifier.topStartOutline
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.PagingStateHandler
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.grid.GridScreen
import com.norleren.app.ui.composable.grid.twopane.LocalPipDockReservedWidth
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.collectAsLazyPagingItems

// Focus zones that keep the TV rail expanded while the category sheet is dismissible.
private val SHEET_CHROME_ZONES = setOf(
    NewFocusElement.NavRail,
    NewFocusElement.Credential,
    NewFocusElement.SearchBarIconCategory,
    NewFocusElement.SortCategory,
)

/**
 * Navigation and selection are hoisted to the callbacks, while drawer, category and grid state
 * live in myDrawerViewModel and gridViewModel, which must outlive this composable.
 */
@Composable
fun HomeScreen(
    credentialType: CredentialType,
    contentType: ContentType,
    categorySort: CategorySort,
    onContentTypeChanged: (ContentType) -> Unit,
    toDisplayUserList: () -> Unit,
    onBack: () -> Unit,
    onUserGesture: () -> Unit,
    onClickItem: (Int, Any?, Boolean) -> Unit,
    openDrawer: () -> Unit,
    closeDrawer: () -> Unit,
    myDrawerViewModel: MyDrawerViewModel,
    isTV: Boolean,
    onCategorySortClicked: (CategorySort) -> Unit,
    onCategoryClicked: (MyCategory, Boolean, Boolean, DrawerType) -> Unit,
    onNavigationSettings: (NewFocusElement) -> Unit,
    myGenericDataItemGrid: MyGenericDataItemGrid?,
    openCategorySearch: () -> Unit,
    platformInfo: PlatformInfo,
    onCategoryLongClick: (data: MyCategory) -> Unit,
    onMyGenericDataItemGridLongClick: (data: MyGenericDataItemGrid) -> Unit,
    gridViewModel: GridViewModel,
    selectedContentLayout: ContentLayout,
    selectedContentSort: ContentSort,
    onContentLayoutSelected: (layout: ContentLayout) -> Unit,
    immersiveMode: Boolean,
    onImmersiveToggle: () -> Unit,
    cardSizeFactor: Float,
    onCardSizeChange: (Float) -> Unit,
    onContentSortSelected: (sort: ContentSort) -> Unit,
    openSearch: (category: MyCategory) -> Unit,
) {
    // Screen size feeds the navigation choice, the sheet width and the category request below, so
    // a window resize re-runs all three.
    val screenSizeInfo = LocalScreenSizeInfo.current
    // Category-card zoom held by the drawer view model.
    val categoryCardZoom by myDrawerViewModel.categoryCardZoom.collectAsStateWithLifecycle()

    // Navigation type (rail / bottom) and drawer type for the current platform and window size.
    val navigationPair = homeNavigationPair(
        isTVShared(),
        hasFocusNeed,
        isDesktopWindowLayout(),
        screenSizeInfo,
    )
    // The flag is true only for a rail paired with a DISMISSIBLE drawer. It alone gates the fixed
    // sheet width and the TV rail collapse, so other pairings keep the sheet at its natural width.
    val dismissibleCategory = navigationPair.first == NavigationType.RAIL &&
        navigationPair.second == DrawerType.DISMISSIBLE
    // On TV with a dismissible sheet the rail only expands while focus sits in a chrome zone;
    // everywhere else it stays expanded.
    val railExpanded = if (isTVShared() && dismissibleCategory) {
        // The focus element is read from a composition local, so each focus move re-evaluates this
        // check and re-targets the rail width animation.
        LocalFocusElement.current in SHEET_CHROME_ZONES
    } else {
        // Phones, desktops and non-dismissible layouts never collapse the rail.
        true
    }
    // Animating the width instead of switching it lets the rail slide between RAIL_EXPANDED and
    // RAIL_COLLAPSED when focus enters or leaves the chrome zones.
    val railWidth by animateDpAsState(
        if (railExpanded) RAIL_EXPANDED else RAIL_COLLAPSED,
        animationSpec = MotionScheme.standard().defaultSpatialSpec(),
    )
    // Sheet width derived from the window width minus the space reserved by the PiP dock.
    val sheetWidth = categorySheetWidth(
        screenSizeInfo.wDP - LocalPipDockReservedWidth.current,
    )

    // Key and pointer events are observed without being consumed so any user input is reported.
    MyNavigationDrawer(
        Modifier
            .clipToBounds()
            .onPreviewKeyEvent {
                // Every key event counts as user activity, whether or not anything handles it
                // afterwards.
                onUserGesture()
                // Returning false leaves the event unconsumed, so focus navigation and the
                // children still receive it.
                false
            }
            .pointerInput(onUserGesture) {
                // The pointerInput block is keyed on onUserGesture, so passing a new lambda
                // cancels this loop and starts a fresh one.
                awaitPointerEventScope {
                    // The loop only ends when the pointer input coroutine is cancelled.
                    while (true) {
                        // The Initial pass sees each event before the children do, and nothing
                        // here consumes it, so clicks and scrolls below still work.
                        awaitPointerEvent(PointerEventPass.Initial)
                        // This runs for every pointer event, including moves and releases, so one
                        // gesture can call onUserGesture many times.
                        onUserGesture()
                    }
                }
            },
        myDrawerViewModel.categoryScreenState,
        { categoryScreenState ->
            DrawerSheet(
                drawerType = navigationPair.second,
                modifier = if (dismissibleCategory) Modifier.width(sheetWidth) else Modifier,
                drawerContainerColor = MaterialTheme.colorScheme.surface,
                content = {
                    NavigationRailScaffold(
                        Modifier,
                        toDisplayUserList,
                        onContentTypeChanged,
                        onBack,
                        navigationPair.first,
                        credentialType,
                        isTV,
                        categorySort,
                        onCategorySortClicked,
                        onNavigationSettings,
                        openCategorySearch,
                        contentType,
                        screenSizeInfo,
                        categoryCardZoom,
                        { myDrawerViewModel.updateCategoryCardZoom(it) },
                        railWidth,
                        railExpanded,
                    ) {
                        // Top-start corner radius follows the rail's expanded state.
                        val railRadius by animateDpAsState(
                            if (railExpanded) 12.dp else 0.dp,
                            animationSpec = MotionScheme.standard().defaultSpatialSpec(),
                        )
                        // The spring spec can overshoot past 0.dp while collapsing, and the clamp
                        // keeps a negative radius out of the shape.
                        val topStartRadius = railRadius.coerceAtLeast(0.dp)
                        // Only the top-start corner is rounded. When the rail is expanded the
                        // radius is 12.dp, so it meets the rail at a curved corner.
                        val cornerClip = RoundedCornerShape(topStart = topStartRadius)
                        // The corner treatment applies only next to a rail. Under bottom
                        // navigation the category area gets no cutout or clip.
                        val desktopRailModifier = when (navigationPair.first) {
                            // The cutout is painted in surfaceContainer for every drawer type
                            // under a rail, and the inner when only adds clipping or an outline.
                            NavigationType.RAIL -> {
                                Modifier
                                    .paintTopStartCornerCutout(
                                        MaterialTheme.colorScheme.surfaceContainer,
                                        topStartRadius,
                                    )
                                    .then(
                                        when (navigationPair.second) {
                                            // Only the permanent desktop drawer also draws a 1.dp
                                            // outlineVariant outline along the top-start edge, on
                                            // top of the clip.
                                            DrawerType.PermanentDeskTop -> Modifier
                                                .clip(cornerClip)
                                                .topStartOutline(
                                                    MaterialTheme.colorScheme.outlineVariant,
                                                    1.dp,
                                                    12.dp,
                                                    0.dp,
                                                )
                                            // A dismissible sheet is clipped to the rounded corner
                                            // without an outline.
                                            DrawerType.DISMISSIBLE -> Modifier.clip(cornerClip)
                                            // Modal and permanent mobile drawers get no clip, so
                                            // the painted cutout is the only corner effect.
                                            DrawerType.MODAL -> Modifier
                                            DrawerType.PermanentMobile -> Modifier
                                        },
                                    )
                            }
                            NavigationType.BOTTOM -> Modifier
                        }
                        // The semantics label becomes "section_" plus the enum name of the current
                        // content type, so each content type gives the category area its own
                        // description.
                        Box(
                            modifier = desktopRailModifier
                                .fillMaxSize()
                                .semantics { contentDescription = "section_${contentType.name}" },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The drawer passes categoryScreenState into this lambda, so a state
                            // change swaps the loading indicator and the list in place.
                            when (categoryScreenState) {
                                CategoryScreenState.Loading -> MyLoadingIndicator()

                                is CategoryScreenState.Loaded -> {
                                    // The paging flow is turned into LazyPagingItems that this
                                    // composition collects.
                                    val data = categoryScreenState.categoryState.data.collectAsLazyPagingItems()
                                    // The effect is keyed on both the paging items and the content
                                    // type. Switching content type therefore forces a refresh even
                                    // when the same flow object is reused.
                                    LaunchedEffect(data, contentType) {
                                        data.refresh()
                                    }
                                    // A rail reveals categories with a horizontal slide, and
                                    // bottom navigation uses a vertical slide with a fade.
                                    val categoryPagerAnimation = when (navigationPair.first) {
                                        NavigationType.RAIL -> MyAnimation.SlideLeftToRight
                                        NavigationType.BOTTOM -> MyAnimation.SlideUpFade
                                    }
                                    // PagingStateHandler takes care of the loading, error and
                                    // empty presentation, and draws CategoryLazyColumn only with
                                    // items it passes back.
                                    PagingStateHandler(
                                        lazyPagingItems = data,
                                        myAnimation = categoryPagerAnimation,
                                        callBackOnIsEmpty = {
                                            if (hasFocusNeed) {
                                                // On focus-driven devices, an empty list would leave
                                                // focus with no item to land on. When the category
                                                // state reports that it held focus, focus is
                                                // requested again on its focus interface.
                                                if (categoryScreenState.categoryState.focusInterfaceImpl.isFocusedElement()) {
                                                    // Keyed on Unit, the request runs once each time the
                                                    // empty branch enters composition, not on every
                                                    // recomposition.
                                                    LaunchedEffect(Unit) {
                                                        categoryScreenState.categoryState.focusInterfaceImpl.requestFocus()
                                                    }
                                                }
                                            }
                                        },
                                        debugTag = "category-home",
                                    ) { contentLazyPagingItems ->
                                        CategoryLazyColumn(
                                            false,
                                            onBack,
                                            contentLazyPagingItems,
                                            navigationPair.second,
                                            onCategoryClicked,
                                            onCategoryLongClick,
                                            categoryScreenState.categoryState,
                                            categoryCardZoom,
                                        )
                                    }
                                }
                            }
                        }
                    }
                },
            )
        },
        myDrawerViewModel.drawerState,
        navigationPair.second,
    ) { stateFlowMyCategory ->
        // Width of the content hidden behind an open dismissible sheet.
        val hiddenEnd by animateDpAsState(
            if (navigationPair.second == DrawerType.DISMISSIBLE &&
                myDrawerViewModel.drawerState.targetValue == DrawerValue.Open
            ) {
                // The drawer's targetValue is used rather than its current value, so the hidden
                // width starts animating as soon as an open or close begins.
                sheetWidth
            } else {
                // Modal and permanent drawers never hide content, so they provide 0.dp.
                0.dp
            },
            animationSpec = MotionScheme.standard().defaultSpatialSpec(),
        )
        // Clamped like the corner radius, so a spring overshoot can't give descendants a negative
        // hidden width.
        CompositionLocalProvider(
            LocalContentHiddenEnd provides hiddenEnd.coerceAtLeast(0.dp),
        ) {
            // isDrawerOverlayOpen is a lambda rather than a value, so GridScreen reads
            // drawerState.isOpen when it calls it, not as a snapshot taken during this
            // composition.
            val isDrawerOverlayOpen = {
                (navigationPair.second == DrawerType.DISMISSIBLE ||
                    navigationPair.second == DrawerType.MODAL) &&
                    myDrawerViewModel.drawerState.isOpen
            }
            // Permanent desktop and dismissible drawers give the grid top bar surfaceContainer
            // colors, which match the cutout painted beside the rail. Every other drawer type uses
            // titleTopBarNorlerenTheme.
            val parkedColorSurfaceColor = when (navigationPair.second) {
                // Container and scrolled colors are the same, so the bar doesn't change tint when
                // the grid scrolls.
                DrawerType.PermanentDeskTop, DrawerType.DISMISSIBLE -> TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                    scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                    navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                    actionIconContentColor = MaterialTheme.colorScheme.onSurface,
                )
                else -> titleTopBarNorlerenTheme
            }
            // The arguments are positional, so their order must match GridScreen's parameter list.
            // The modal flag is derived here rather than passed in by the caller.
            GridScreen(
                gridViewModel,
                stateFlowMyCategory,
                contentType,
                hasFocusNeed,
                onBack,
                openDrawer,
                closeDrawer,
                isDrawerOverlayOpen,
                navigationPair.second == DrawerType.MODAL,
                openSearch,
                parkedColorSurfaceColor,
                platformInfo,
                false,
                myGenericDataItemGrid,
                onClickItem,
                onMyGenericDataItemGridLongClick,
                onNavigationSettings,
                selectedContentLayout,
                onContentLayoutSelected,
                immersiveMode,
                onImmersiveToggle,
                cardSizeFactor,
                onCardSizeChange,
                selectedContentSort,
                onContentSortSelected,
                QueryItemGrid("", null),
            )
        }
    }

    // The state carries no navigation info and exists only to register the back handler below.
    val navigationEventState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
    // System back routes to onBack.
    NavigationBackHandler(
        state = navigationEventState,
        onBackCompleted = { onBack() },
    )

    // Fire-and-forget: the returned flow isn't consumed here.
    LaunchedEffect(screenSizeInfo, contentType) {
        // The trace message is built inside a lambda passed to the tracer. It records the current
        // transition id, the content type, the credential's mediaSourceId and the pixel size.
        CategoryPipelineTrace.event("home.effect") {
            "tx=${CategoryPipelineTrace.currentTransitionId()} type=$contentType " +
                "credential=${credentialType.mediaSourceId} size=${screenSizeInfo.wPX}x${screenSizeInfo.hPX}"
        }
        // categorySort goes into the request but isn't an effect key, so a sort change alone
        // doesn't re-run this effect. Only a screen size or content type change does.
        myDrawerViewModel.getCategoriesFlow(
            MyNewDrawerData(
                screenSizeInfo.hPX,
                screenSizeInfo.wPX,
                credentialType,
                contentType,
                categorySort,
                null,
            )
        )
    }
}
