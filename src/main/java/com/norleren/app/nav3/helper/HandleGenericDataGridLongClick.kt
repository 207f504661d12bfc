package com.norleren.app.nav3.helper

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid.createMyGenericDataGridSidePanelOptions
import com.norleren.app.ui.contextmenu.BottomSheetMenuContent
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the long-click handler for generic grid items: in selection mode it applies the
 * selection, otherwise it opens the side option menu (never for episodes).
 */
fun handleGenericDataGridLongClick(
    categoryViewModelActions: CategoryViewModelActions,
    isFromPlayer: Boolean,
    sideOptionMenuInterfaceImpl: SideOptionMenuInterfaceImpl,
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    scope: CoroutineScope,
    uiOverlayController: UiOverlayController? = null,
    selectionModeProvider: () -> Boolean = { false },
    onToggleSelection: (MyGenericDataItemGrid) -> Unit = {},
    /** Passed on to the option menu. */
    onEnterSelectionMode: ((MyGenericDataItemGrid) -> Unit)? = null,
    /** If provided, fired (instead of onToggleSelection) while already selecting. Falls back to onToggleSelection when null. */
    onSelectionApply: ((MyGenericDataItemGrid) -> Unit)? = null
): (MyGenericDataItemGrid) -> Unit {
    // selectionModeProvider is read on each press rather than when the handler is built, so a
    // handler built before selection starts still sees the current mode.
    return { item ->
        // While a multi-select is in progress a long press applies the selection instead of opening the menu.
        if (selectionModeProvider()) {
            (onSelectionApply ?: onToggleSelection).invoke(item)
        } else {
            // Episodes don't get the option menu.
            if (item !is MyEpisode) {
            // Remember where the long-press came from so closing the option menu
            // can restore focus back here.
            val origin = if (isFromPlayer) NewFocusElement.PlayerSurface
                         else MyFocusManager.focusedElement.value ?: NewFocusElement.Grid
            // The content block is composable and gets a fresh origin on every long press, because
            // origin is read before openMenu is called.
            sideOptionMenuInterfaceImpl.openMenu(scope, isFromPlayer, origin) {
                // Closes the menu, then restores focus to its origin.
                val onBack = remember {
                    {
                        sideOptionMenuInterfaceImpl.closeMenu(scope)
                        // Only restore focus if it hasn't already moved to the Category panel.
                        if (MyFocusManager.focusedElement.value != NewFocusElement.Category) {
                            // origin was fixed when the press happened: PlayerSurface for player
                            // presses, otherwise the element focused at that moment, or Grid if
                            // none was.
                            MyFocusManager.requestFocus(origin, "handleGenericdatagrid long click --> Onback ")
                        }
                    }
                }
                // Keyed on Unit, so this runs once when the menu content enters composition, not
                // on every recomposition; later recompositions leave focus where the user moved it
                // inside the menu.
                LaunchedEffect(Unit) {
                    // The overlay is hidden only for presses from the player, and nothing happens
                    // when no controller was passed.
                    if (isFromPlayer) uiOverlayController?.hide()
                    MyFocusManager.requestFocus(NewFocusElement.SideOptionMenuRow , "handleGenericdatagrid long click --> LaunchedEffect ")
                }

                // initialOptionIndex is one past the item's indexRow, so an item with indexRow 0
                // opens with option 1 preselected.
                BottomSheetMenuContent(
                    title=item.name,
                    options = createMyGenericDataGridSidePanelOptions(
                        myGenericDataItemGrid = item,
                        categoryViewModelActions = categoryViewModelActions,
                        abstractPlayableItemViewModel = abstractPlayableItemViewModel,
                        onBack = onBack,
                        origin,
                        itemPlaying = LocalItemPlaying.current,
                        dialogInterfaceImpl = LocalDialogInterfaceImpl.current,
                        snackBarManagerImpl = LocalSnackBarManagerImpl.current,
                        uiOverlayController = uiOverlayController,
                        onEnterSelectionMode = onEnterSelectionMode,
                    ),
                    onBack = onBack,
                    trailing = {
                        GenericPoster(
                            item = item,
                            modifier = Modifier.fillMaxSize().padding(4.dp),
                            contentScale = ContentScale.Fit,
                        )
                    },
                    initialOptionIndex = item.indexRow + 1,
                )
            }
            }
        }
    }
}
