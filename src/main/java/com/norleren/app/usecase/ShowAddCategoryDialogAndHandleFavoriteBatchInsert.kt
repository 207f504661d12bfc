/*
 * Shows a category dialog for a batch of grid items and, on a valid name, creates a favorite
 * category and adds every item to it. The first item's source and content type are used for the
 * whole batch. Confirming launches a coroutine in the dialog's composition scope, which runs these
 * steps in order: validate, create, batch insert, onBatchDone, close.
 */
package com.norleren.app.usecase

import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.category.CategoryDialog
import com.norleren.app.ui.composable.category.optionMenu.validateCategoryName
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.launch

fun showAddCategoryDialogAndHandleFavoriteBatchInsert(abstractPlayableItemViewModel: AbstractPlayableItemViewModel, categoryViewModelActions: CategoryViewModelActions, items: List<MyGenericDataItemGrid>, focusElementOnLeft: NewFocusElement, dialogInterfaceImpl: DialogInterfaceImpl, snackBarManagerImpl: SnackBarManagerImpl, onBatchDone: () -> Unit,) {

    // With no items there is nothing to take a source and type from, so no dialog opens.
    if (items.isEmpty())
        return

    val item = items.first()

    dialogInterfaceImpl.popDialog(content = {
        val coroutineScope = rememberCoroutineScope()

        CategoryDialog(onDismiss = {
            dialogInterfaceImpl.toggleDialog(focusElementOnLeft)
        }, { categoryName, error ->
            coroutineScope.launch {
                // If validation fails, the dialog stays open so the user can edit the name.
                if(validateCategoryName(item.mediaSourceId, item.contentType, categoryName, error, categoryViewModelActions.checkIfCategoryExist))
                {

                    // A null category stops here: nothing is inserted, onBatchDone is skipped and
                    // the dialog stays open.
                    val category = categoryViewModelActions.addFavoriteCategory(item.mediaSourceId, item.contentType, categoryName)
                        ?: return@launch
                    addItemsToFavoriteBatch(categoryViewModelActions, abstractPlayableItemViewModel, category, items, snackBarManagerImpl)
                    onBatchDone()
                    // Closes the dialog and restores focus the same way dismissal does.
                    dialogInterfaceImpl.toggleDialog(focusElementOnLeft)
                }
            }
        })

    }, focusElementWhenClosing = focusElementOnLeft)
}
