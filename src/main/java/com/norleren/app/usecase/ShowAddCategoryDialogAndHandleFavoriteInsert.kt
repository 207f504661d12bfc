/*
 * Opens a dialog where the user names a new favorite category; confirming creates that category
 * and files the current grid item into it. The dialog body builds two remembered callbacks.
 * Dismissing only toggles the dialog. Confirming launches a coroutine that validates the name,
 * adds the category, adds the item, calls onBack and then toggles the dialog with the left-side
 * focus target. A failed validation or a null category ends the coroutine early and skips both
 * closing calls.
 */
package com.norleren.app.usecase

import androidx.compose.runtime.remember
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
import org.jetbrains.compose.resources.StringResource

fun showAddCategoryDialogAndHandleFavoriteInsert(
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    categoryViewModelActions: CategoryViewModelActions,
    myGenericDataItemGrid: MyGenericDataItemGrid,
    onBack: () -> Unit,
    focusElementOnLeft: NewFocusElement,
    dialogInterfaceImpl: DialogInterfaceImpl,
    snackBarManagerImpl: SnackBarManagerImpl,
) {
    // The content lambda runs in composition, so each remembered callback is rebuilt only when one
    // of its keys changes.
    dialogInterfaceImpl.popDialog(content = {
        val scope = rememberCoroutineScope()
        val onClose = remember(dialogInterfaceImpl) {
            {
                // Dismissing moves focus to the side option menu row, while a successful confirm
                // uses focusElementOnLeft.
                dialogInterfaceImpl.toggleDialog(
                    NewFocusElement.SideOptionMenuRow
                )
            }
        }
        val onConfirm =
            remember(
                scope,
                myGenericDataItemGrid,
                categoryViewModelActions,
                abstractPlayableItemViewModel,
                snackBarManagerImpl,
                onBack,
                dialogInterfaceImpl,
                focusElementOnLeft
            ) {
                { newCategoryName: String, onError: (StringResource) -> Unit ->
                    scope.launch {
                        val mediaSourceId = myGenericDataItemGrid.mediaSourceId
                        val mediaType = myGenericDataItemGrid.contentType
                        // The name is checked against existing categories for this source and
                        // content type, and onError is passed through to the validator; a false
                        // result stops here.
                        if (!validateCategoryName(
                                mediaSourceId,
                                mediaType,
                                newCategoryName,
                                onError,
                                categoryViewModelActions.checkIfCategoryExist
                            )
                        )
                            return@launch
                        // A null category ends the coroutine silently, so no item is added and the
                        // dialog is not toggled.
                        val category =
                            categoryViewModelActions.addFavoriteCategory(
                                mediaSourceId,
                                mediaType,
                                newCategoryName
                            ) ?: return@launch

                        // This runs only once a category is returned, so the item goes into the
                        // category that was just created.
                        addItemToFavoriteWithoutCheck(
                            abstractPlayableItemViewModel,
                            categoryViewModelActions,
                            category,
                            myGenericDataItemGrid,
                            snackBarManagerImpl
                        )
                        // onBack runs before the dialog is toggled, and both run only after the
                        // insert call returns.
                        onBack()
                        dialogInterfaceImpl.toggleDialog(
                            focusElementOnLeft
                        )
                    }
                    // Without this, the lambda would yield the launched Job instead of Unit.
                    Unit
                }
            }

        CategoryDialog(
            onDismiss = onClose,
            onConfirm = onConfirm
        )
    },
        focusElementWhenClosing = focusElementOnLeft,
    )
}
