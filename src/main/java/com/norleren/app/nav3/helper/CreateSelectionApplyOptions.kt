/*
 * Builds the context-menu actions offered for a multi-item grid selection. The selection is read
 * once, and every action works on that list. A grid whose category is a favorite list gets only a
 * remove action; any other grid gets "add to existing list" and "create new list". Each action
 * calls onBack first and then clears the selection, either directly or through onBatchDone.
 * Suspending work (string lookup, favorites query) runs in the caller's scope.
 */
package com.norleren.app.nav3.helper

import androidx.compose.runtime.remember
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.category.optionMenu.FavoritePickerDialog
import com.norleren.app.usecase.showAddCategoryDialogAndHandleFavoriteBatchInsert
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.add_to_existing_list
import ixlatia.composeapp.generated.resources.create_new_favorite_list
import ixlatia.composeapp.generated.resources.favorites_removed_count
import ixlatia.composeapp.generated.resources.ic_add
import ixlatia.composeapp.generated.resources.ic_playlist_add
import ixlatia.composeapp.generated.resources.ic_playlist_remove
import ixlatia.composeapp.generated.resources.remove_favorites
import org.jetbrains.compose.resources.getString

fun createSelectionApplyOptions(
    gridViewModel: GridViewModel,
    categoryViewModelActions: CategoryViewModelActions,
    dialogInterfaceImpl: DialogInterfaceImpl,
    snackBarManagerImpl: SnackBarManagerImpl,
    scope: CoroutineScope,
    onBack: () -> Unit
): List<ContextAction> {
    // This snapshot is captured by every action lambda, so selection changes made after the menu
    // is built are not seen by the actions.
    val selected = gridViewModel.selectedItems.value.values.toList()
    // An empty selection gives an empty menu, which also keeps the later selected.first() calls
    // from throwing.
    if (selected.isEmpty()) return emptyList()

    // An early return here means favorite-list grids never see the add actions.
    if (gridViewModel.getCurrentGridCategoryIsFavorite()) {
        return listOf(
            ContextAction(
                id = "selection_remove_favorites",
                titleRes = Res.string.remove_favorites,
                iconRes = Res.drawable.ic_playlist_remove,
                true,
                onInvoke = {
                    val count = selected.size
                    onBack()
                    gridViewModel.removeFavoritesAndReload(
                        items = selected,
                        updateCount = categoryViewModelActions.updateItemCountForCategory
                    )
                    gridViewModel.clearSelection()
                    MyFocusManager.requestFocus(NewFocusElement.Grid, "grid selection remove applied")
                    scope.launch {
                        // count was read before removeFavoritesAndReload and clearSelection, so
                        // three selected items show a snackbar with 3. It runs in a launch because
                        // getString suspends.
                        snackBarManagerImpl.showSuccess(
                            getString(Res.string.favorites_removed_count, count)
                        )
                    }
                }
            )
        )
    }

    // This helper is shared by the create action and by the fallback when no favorite list exists,
    // so both paths clear the selection the same way.
    fun onNewFavorite() {
        showAddCategoryDialogAndHandleFavoriteBatchInsert(
            gridViewModel,
            categoryViewModelActions,
            selected,
            NewFocusElement.Grid,
            dialogInterfaceImpl,
            snackBarManagerImpl,
            onBatchDone = { gridViewModel.clearSelection() }
        )
    }

    // Reached only for non-favorite grids, and it returns two actions.
    return listOf(
        ContextAction(
            id = "selection_add_to_list",
            titleRes = Res.string.add_to_existing_list,
            iconRes = Res.drawable.ic_playlist_add,
            true,
            onInvoke = {
                onBack()
                scope.launch {
                    // Only the first selected item's favorites are checked. An empty result skips
                    // the picker and opens the create-list dialog directly.
                    val favoritesCategories = categoryViewModelActions.getFavorites(selected.first())
                    if (favoritesCategories.isEmpty()) {
                        onNewFavorite()
                    } else {
                        // The picker receives the whole selection as items. Its callbacks are
                        // wrapped in remember because content is composable. onBack is a no-op
                        // since the menu's onBack already ran.
                        dialogInterfaceImpl.popDialog(
                            content = {
                                FavoritePickerDialog(
                                    myGenericDataItemGrid = selected.first(),
                                    abstractPlayableItemViewModel = gridViewModel,
                                    categoryViewModelActions = categoryViewModelActions,
                                    onDismiss = remember(dialogInterfaceImpl) { { dialogInterfaceImpl.toggleDialog(NewFocusElement.Grid) } },
                                    onBack = remember { {} },
                                    snackBarManagerImpl = snackBarManagerImpl,
                                    items = selected,
                                    onBatchDone = remember(gridViewModel) { { gridViewModel.clearSelection() } }
                                )
                            },
                            focusElementWhenClosing = NewFocusElement.Grid
                        )
                    }
                }
            }
        ),
        ContextAction(
            id = "selection_create_new_list",
            titleRes = Res.string.create_new_favorite_list,
            iconRes = Res.drawable.ic_add,
            true,
            onInvoke = { onBack(); onNewFavorite() }
        )
    )
}
