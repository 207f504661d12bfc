/*
 * Registers the home route for Navigation 3: the entry metadata sets its transitions, and the
 * entry body gathers per-content-type grid settings and passes them to HomeScreen along with the
 * drawer, back-press, click and settings callbacks. Changes that should move focus (content type,
 * category sort, content layout, content sort) call Nav3.replaceAll with a copy built by
 * asInPlaceMutationBase, instead of pushing a new route. Item clicks that need a loading screen
 * only set pendingLoadingKey, and a LaunchedEffect pushes it. Selection mode, entered by long
 * press, opens the bottom sheet from openSelectionMenu, which acts on the grid's selected items
 * and hands focus back when it closes.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.metadata
import androidx.navigation3.ui.NavDisplay

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.commonClass.plateform.isDesktopWindowLayout
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.category.buildCategoryViewModelActions
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.helper.createSelectionApplyOptions
import com.norleren.app.nav3.helper.handleCategoryLongClick
import com.norleren.app.nav3.helper.handleGenericDataGridLongClick
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.OfflineSerieDetailKey
import com.norleren.app.nav3.key.SettingKey
import com.norleren.app.nav3.key.UnifiedSearchKey
import com.norleren.app.nav3.key.UserListKey
import com.norleren.app.presentation.grid.GridScreenState
import com.norleren.app.ui.composable.drawer.DrawerType
import com.norleren.app.ui.composable.drawer.homeNavigationPair
import com.norleren.app.ui.composable.global.ExitConfirmDialog
import com.norleren.app.ui.composable.global.HomeScreen
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuState
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.usecase.pin.requireSettingsPinThen
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.exit.ExitConfirmation
import com.norleren.app.utils.exit.canMoveAppToBackground
import com.norleren.app.utils.exit.exitConfirmation
import com.norleren.app.utils.exit.moveAppToBackground

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.back_again_to_exit
import ixlatia.composeapp.generated.resources.selected_count

import org.jetbrains.compose.resources.stringResource

/**
 * Calls copy positionally, so it relies on HomeKey's constructor order: focusElement is the first
 * parameter, and componentN keeps the Nth value. If HomeKey gains, drops or reorders a parameter,
 * this list must be changed to match.
 */
private fun HomeKey.asInPlaceMutationBase(focusElement: NewFocusElement): HomeKey {
    // Copy used by the in-place `Nav3.replaceAll` updates: new focus target,
    // the third, fifth and last constructor values reset, the rest kept.
    return copy(
        focusElement,
        component2(),
        null,
        component4(),
        false,
        component6(),
        component7(),
        component8(),
        component9(),
        component10(),
        false,
    )
}

/**
 * Declares the single entry for HomeKey. Both view models are passed in rather than created here,
 * so the same instances back every HomeKey that replaceAll installs.
 */
fun EntryProviderScope<NavKey>.homeEntryToComposable(
    gridViewModel: GridViewModel,
    myDrawerViewModel: MyDrawerViewModel,
) {
    // Home fades in and out; pops leaving the player go through popTransformLeavingPlayer.
    entry<HomeKey>(
        metadata = metadata {
            // On forward navigation, the incoming content uses enterTransition(MyAnimation.None)
            // while the outgoing content fades out.
            put(NavDisplay.TransitionKey) {
                enterTransition(MyAnimation.None) togetherWith fadeOut()
            }
            put(NavDisplay.PopTransitionKey) {
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.None) togetherWith fadeOut()
                }
            }
            // Predictive back gets the same wrapped pair as a normal pop; the lambda ignores the
            // argument NavDisplay passes it.
            put(NavDisplay.PredictivePopTransitionKey) { _ ->
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.None) togetherWith fadeOut()
                }
            }
        }
    ) { key ->
        val log = remember { Logger(config = Logger.config, tag = "homeEntry") }
        val sideOptionMenuInterfaceImpl = LocalSideOptionMenuInterfaceImpl.current
        val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
        val scope = rememberCoroutineScope()

        // Held with remember, so each composition of the entry keeps one PlatformInfo instance.
        val platformInfo = remember { PlatformInfo() }
        // remember has no keys, so the actions stay bound to the first myDrawerViewModel even if a
        // different one is passed on recomposition.
        val actions: CategoryViewModelActions =
            remember { buildCategoryViewModelActions(myDrawerViewModel) }
        val snackBarManagerImpl = LocalSnackBarManagerImpl.current

        // The clicked item is ignored; the sheet works on gridViewModel.selectedItems as a whole.
        val onSelectionApply: (MyGenericDataItemGrid) -> Unit = { _ ->
            sideOptionMenuInterfaceImpl.openSelectionMenu(scope, gridViewModel, actions, dialogInterfaceImpl, snackBarManagerImpl)
        }

        // Loading route set by item clicks and consumed by the effect below.
        var pendingLoadingKey by remember { mutableStateOf<LoadingKey?>(null) }
        // Keyed on the pending key: a non-null value is pushed and then reset to null. The reset
        // restarts the effect with null, which does nothing, and it lets a later click that builds
        // an equal LoadingKey count as a change and trigger the effect again.
        LaunchedEffect(pendingLoadingKey) {
            pendingLoadingKey?.let { loadingKey ->
                Nav3.push(loadingKey)
                pendingLoadingKey = null
            }
        }

        // Read through .value during composition instead of being collected like the four content
        // settings below. The sort callback follows updateSort with Nav3.replaceAll, which makes
        // the entry compose again with the new key.
        val categorySortSelected : CategorySort = myDrawerViewModel.categoryRepository.categorySort.value

        // Each setting is looked up for key.contentType, so switching content type reads a
        // different flow. Collection pauses while the lifecycle is below the started state.
        val contentSortSelected by gridViewModel.getContentSortFlowByContentType(key.contentType)
            .collectAsStateWithLifecycle()

        val contentLayoutSelected by gridViewModel.getContentLayoutFlowByContentType(key.contentType)
            .collectAsStateWithLifecycle()

        val immersiveModeSelected by gridViewModel.getImmersiveModeFlowByContentType(key.contentType)
            .collectAsStateWithLifecycle()

        val cardSizeFactorSelected by gridViewModel.getCardZoomFlowByContentType(key.contentType)
            .collectAsStateWithLifecycle()

        // Both are called on every composition of the entry, with the current key.
        syncDrawerState(key, myDrawerViewModel)
        launchHomeEntryEffect(key, gridViewModel, log)

        // Logs only when the credential or content type of the key changes, not on every
        // recomposition.
        LaunchedEffect(key.credentialType, key.contentType) {
            log.d {
                "HomeEntry - KEY Received with ContentType: ${key.contentType}, credential type: ${key.credentialType::class.simpleName}"
            }
        }

        // Also runs on first composition: follows the focused category of this content type, so the
        // channel number input knows whether it browses recently played.
        LaunchedEffect(key.contentType) {
            observeFocusedItems(myDrawerViewModel, key)
        }

        // The lambda is remembered without keys and launches in the entry's scope, so it returns
        // immediately while the drawer's suspend call continues.
        val openDrawer: () -> Unit = remember {
            {
                scope.launch {
                    openDrawer(myDrawerViewModel)
                }
            }
        }
        val closeDrawer: () -> Unit = remember {
            {
                scope.launch {
                    closeDrawer(myDrawerViewModel)
                }
            }
        }

        // Read once for the entry; the back policy uses it to decide whether exiting is possible.
        val exitSupported = remember { canMoveAppToBackground }

        // Only the second element of the pair is used. It drives both the back policy and whether
        // picking a category closes the drawer.
        val drawerType: DrawerType = homeNavigationPair(
            isTv = isTVShared(),
            hasFocusNeed = hasFocusNeed,
            desktopWindowLayout = isDesktopWindowLayout(),
            screenSizeInfo = LocalScreenSizeInfo.current,
        ).second
        val backAgainToExitHint = stringResource(Res.string.back_again_to_exit)
        // True only when the snackbar on screen uses NorlerenSnackbarVisuals and its title equals
        // the localized hint; with no snackbar shown the safe calls give null and the result is
        // false.
        val isExitHintShown: () -> Boolean = remember(snackBarManagerImpl, backAgainToExitHint) {
            {
                (snackBarManagerImpl.snackBarHostState.currentSnackbarData
                    ?.visuals as? NorlerenSnackbarVisuals)?.title == backAgainToExitHint
            }
        }
        // Passed to HomeScreen to drop a pending exit: once the hint is dismissed, isExitHintShown
        // turns false, so the next back press cannot count as the second one.
        val cancelPendingExit: () -> Unit = remember(backAgainToExitHint) {
            {
                if (isExitHintShown()) {
                    snackBarManagerImpl.dismissCurrentSnackbar()
                }
            }
        }

        val xtreamCredential = key.credentialType as? CredentialType.Xtream

        // Builds the long-press handler for categories, which opens options through the side menu.
        val onCategoryLongClick = handleCategoryLongClick(scope, actions, sideOptionMenuInterfaceImpl)

        // Grid long press shares the selection state with the click handler below: both read
        // gridViewModel.selectionMode and call toggleSelection.
        val onHandleGridLongClick = handleGenericDataGridLongClick(
            actions,
            false,
            sideOptionMenuInterfaceImpl,
            gridViewModel,
            scope,
            selectionModeProvider = { gridViewModel.selectionMode.value },
            onToggleSelection = { gridViewModel.toggleSelection(it) },
            onEnterSelectionMode = { gridViewModel.enterSelectionMode(it) },
            onSelectionApply = onSelectionApply,
        )

        HomeScreen(
            key.credentialType,
            key.contentType,
            categorySortSelected,
            { contentType ->
                CategoryPipelineTrace.event("homeKey.replaceAll") {
                    "tx=" + CategoryPipelineTrace.currentTransitionId() + " from=" + key.contentType +
                        " to=" + contentType + " credential=" + key.credentialType.mediaSourceId
                }
                // The new key differs in contentType and places focus on the nav rail; the effects
                // above that are keyed on contentType start again for the new type.
                Nav3.replaceAll(
                    key.asInPlaceMutationBase(NewFocusElement.NavRail).copy(contentType = contentType)
                )
            },
            { Nav3.push(UserListKey()) },
            {
                // Back on home: resolve the focus zone to return to, then act on the policy's decision.
                val zone = MyFocusManager.focusedElement.value ?: NewFocusElement.Grid
                // With nothing focused, the zone defaults to Grid. PipDockFocus supplies a
                // fallback target, and any target without a registered FocusAnchors anchor becomes
                // null so no focus request goes to an element that is absent.
                val target = homeBackTarget(zone) { PipDockFocus.resolveReturnTarget() }
                    ?.takeIf { FocusAnchors.hasAnchor(it) }
                // Any menu state other than CLOSED counts as open, and together with selection
                // mode it forms the single overlay flag passed to the policy.
                val menuOpen = sideOptionMenuInterfaceImpl.menuState.value != SideOptionMenuState.CLOSED
                // The last argument passes whether the exit hint is on screen; this is how a
                // second back press while the hint shows can be turned into Exit.
                val action = homeBackAction(
                    drawerType,
                    hasFocusNeed,
                    myDrawerViewModel.drawerState.isOpen,
                    zone,
                    target,
                    exitSupported,
                    menuOpen || gridViewModel.selectionMode.value,
                    isExitHintShown(),
                )
                log.d("HomeBack action=$action zone=$zone target=$target drawer=$drawerType")
                when (action) {
                    HomeBackAction.CloseOverlay -> {
                        // When the menu is open and selection mode is also on, only the menu is
                        // closed by this press; the selection stays.
                        if (menuOpen) {
                            sideOptionMenuInterfaceImpl.closeMenu(scope)
                        } else {
                            gridViewModel.clearSelection()
                        }
                    }
                    HomeBackAction.FocusZone -> {
                        // openDrawer only launches a coroutine, so the focus request below is sent
                        // before the drawer has finished opening.
                        if (target == NewFocusElement.Category || target == NewFocusElement.NavRail) {
                            openDrawer()
                        }
                        if (target != null) {
                            MyFocusManager.requestFocus(target, "homeBack chain from $zone", true)
                        }
                    }
                    HomeBackAction.OpenDrawer -> openDrawer()
                    HomeBackAction.CloseDrawer -> closeDrawer()
                    // What arming an exit does depends on exitConfirmation. SNACKBAR shows the
                    // hint and waits for another back press. SYSTEM goes to the background at
                    // once. DIALOG asks for confirmation, and dismissing it returns focus to the
                    // zone back was pressed from.
                    HomeBackAction.ArmExit -> when (exitConfirmation) {
                        ExitConfirmation.SNACKBAR -> {
                            snackBarManagerImpl.showInfo(backAgainToExitHint)
                        }
                        ExitConfirmation.SYSTEM -> {
                            moveAppToBackground()
                        }
                        ExitConfirmation.DIALOG -> {
                            dialogInterfaceImpl.popDialog(
                                {
                                    ExitConfirmDialog(
                                        { moveAppToBackground() },
                                        { dialogInterfaceImpl.toggleDialog(zone ?: NewFocusElement.NavRail) },
                                    )
                                },
                                zone ?: NewFocusElement.NavRail,
                            )
                        }
                    }
                    HomeBackAction.Exit -> {
                        // The hint is dismissed first so it is gone before the app moves to the
                        // background.
                        snackBarManagerImpl.dismissCurrentSnackbar()
                        moveAppToBackground()
                    }
                    HomeBackAction.Ignore -> Unit
                }
            },
            cancelPendingExit,
            { index, item, isClickFromDpad ->
                log.d("onClickItem index=$index isClickFromDpad=$isClickFromDpad item=$item")
                // In selection mode, grid items only toggle their selection. Other item types fall
                // through to the normal routing.
                if (gridViewModel.selectionMode.value && item is MyGenericDataItemGrid) {
                    gridViewModel.toggleSelection(item)
                } else {
                    when (item) {
                        is MyPlayableStream -> {
                            // Tells the player whether playback started from the recently played
                            // category, judged by the item focused in this content type's grid.
                            val isRecentlyPlayedSource = myDrawerViewModel
                                .getCategoryStateByContentType(key.contentType)
                                .focusInterfaceImpl.focusedItemOnGrid.value.isRecentlyPlayed()
                            Nav3.launchStreamOnPlayer(item, key, fromRecentlyPlayed = isRecentlyPlayedSource)
                            // Put into Loading right after the launch is requested, so the grid
                            // does not show stale content behind the player.
                            gridViewModel.updateGridScreenState(GridScreenState.Loading)
                        }
                        is MyVod -> {
                            // Downloaded VOD plays directly. Otherwise only Xtream credentials
                            // lead to the loading route, and other credential types do nothing.
                            if (gridViewModel.isCurrentCategoryDownloads()) {
                                Nav3.launchStreamOnPlayer(item, key)
                                gridViewModel.updateGridScreenState(GridScreenState.Loading)
                            } else {
                                val cred = key.credentialType
                                if (cred is CredentialType.Xtream) {
                                    // Not pushed here; the LaunchedEffect keyed on
                                    // pendingLoadingKey pushes it after this composition.
                                    pendingLoadingKey = LoadingKey(
                                        indexToScroll = item.indexRow,
                                        contentType = item.contentType,
                                        myGenericDataItemGrid = item,
                                        credentialType = cred,
                                    )
                                }
                            }
                        }
                        is MySerie -> {
                            if (gridViewModel.isCurrentCategoryDownloads()) {
                                // Downloaded series open the offline detail route with the item's
                                // ids, name and cover, whatever the credential type.
                                Nav3.push(
                                    OfflineSerieDetailKey(
                                        item.mediaSourceId,
                                        item.streamId,
                                        item.name,
                                        item.cover,
                                        key.credentialType,
                                    )
                                )
                            } else {
                                val cred = key.credentialType
                                if (cred is CredentialType.Xtream) {
                                    pendingLoadingKey = LoadingKey(
                                        indexToScroll = item.indexRow,
                                        contentType = item.contentType,
                                        myGenericDataItemGrid = item,
                                        credentialType = cred,
                                    )
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            },
            openDrawer,
            closeDrawer,
            myDrawerViewModel,
            isTVShared(),
            { categorySort ->
                myDrawerViewModel.categoryRepository.updateSort(categorySort)
                // The sort is stored before the key is replaced, so the next composition reads the
                // new categorySort with focus on the sort control.
                Nav3.replaceAll(key.asInPlaceMutationBase(NewFocusElement.SortCategory))
            },
            { myCategory, _, isClickFromDpad, categoryDrawerType ->
                myDrawerViewModel.getCategoryStateByContentType(myCategory.subContentType).focusInterfaceImpl
                    .selectFromClick(myCategory.indexRow, myCategory, scope, isClickFromDpad)
                // Modal and permanent mobile drawers close once a category is picked; dismissible
                // and permanent desktop drawers stay open.
                when (categoryDrawerType) {
                    DrawerType.MODAL, DrawerType.PermanentMobile -> closeDrawer()
                    DrawerType.DISMISSIBLE, DrawerType.PermanentDeskTop -> Unit
                }
            },
            { focusElementOnBack ->
                requireSettingsPinThen(dialogInterfaceImpl, focusElementOnBack) {
                    // Runs only after requireSettingsPinThen calls its block, and
                    // focusElementOnBack is handed on so the settings route knows where focus
                    // returns.
                    Nav3.push(SettingKey(focusElementOnBack = focusElementOnBack))
                }
            },
            key.myGenericDataItemGrid,
            {
                Nav3.push(UnifiedSearchKey(focusElementOnBack = NewFocusElement.SearchBarIconCategory, credentialType = key.credentialType))
            },
            platformInfo,
            onCategoryLongClick,
            onHandleGridLongClick,
            gridViewModel,
            contentLayoutSelected,
            contentSortSelected,
            { contentLayout ->
                gridViewModel.updateContentLayoutByContentType(contentLayout)
                // Same pattern as the sort change: store the layout for the content type, then
                // rebuild the key with focus on the layout control.
                Nav3.replaceAll(key.asInPlaceMutationBase(NewFocusElement.ContentLayout))
            },
            immersiveModeSelected,
            {
                // Toggles from the value collected in this composition. No key replacement
                // follows, so the screen updates through the collected flow.
                gridViewModel.updateImmersiveModeByContentType(!immersiveModeSelected, key.contentType)
            },
            cardSizeFactorSelected,
            { cardSize ->
                gridViewModel.updateCardZoomByContentType(cardSize, key.contentType)
            },
            { contentSort ->
                gridViewModel.updateContentSortByContentType(contentSort)
                // The content sort is stored first, then the key is rebuilt with focus on the
                // content sort control.
                Nav3.replaceAll(key.asInPlaceMutationBase(NewFocusElement.ContentSort))
            },
            { _ ->
                Nav3.push(UnifiedSearchKey(focusElementOnBack = NewFocusElement.SearchBarIconGridItems, credentialType = key.credentialType))
            },
        )
    }
}

/**
 * The side menu opens in place (pushContent = false), with content that is composed inside the
 * menu, and all actions apply to the grid's current selection.
 */
private fun SideOptionMenuInterfaceImpl.openSelectionMenu(
    scope: CoroutineScope,
    gridViewModel: GridViewModel,
    actions: CategoryViewModelActions,
    dialogInterfaceImpl: DialogInterfaceImpl,
    snackBarManagerImpl: SnackBarManagerImpl,
) {
    openMenu(
        uiScope = scope,
        pushContent = false,
        content = {
            val handleClose: () -> Unit = remember {
                {
                    closeMenu(scope)
                    // Give focus back to the grid unless the category list holds it.
                    if (MyFocusManager.focusedElement.value != NewFocusElement.Category) {
                        MyFocusManager.requestFocus(
                            element = NewFocusElement.Grid,
                            messageFrom = "selection apply sheet --> onBack",
                        )
                    }
                }
            }
            LaunchedEffect(Unit) {
                // Runs once when the sheet content first composes, to move focus into the apply
                // options.
                requestSelectionApplyFocus()
            }
            BottomSheetMenuContent(
                title = stringResource(Res.string.selected_count, gridViewModel.selectedItems.value.size),
                options = createSelectionApplyOptions(
                    gridViewModel = gridViewModel,
                    categoryViewModelActions = actions,
                    dialogInterfaceImpl = dialogInterfaceImpl,
                    snackBarManagerImpl = snackBarManagerImpl,
                    scope = scope,
                    onBack = handleClose
                ),
                onBack = handleClose
            )
        }
    )
}
