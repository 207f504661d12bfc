/*
 * Opens a dialog for naming a new favorite category and wires its confirm action to checking,
 * creating, closing and feedback. The dialog content remembers a coroutine scope, and each confirm
 * launches a coroutine in it. That coroutine validates the name, adds the category, calls onBack,
 * toggles the dialog and shows a success snackbar, in that order. Dismissing returns focus to the
 * side option menu row.
 */
package com.norleren.app.ui.composable.category.optionMenu

import androidx.compose.runtime.rememberCoroutineScope
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.category.CategoryDialog
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.successfully_created
import org.jetbrains.compose.resources.getString

fun showAddCategoryDialog(
    onBack: () -> Unit,
    mediaSourceId: Long,
    subContentType: ContentType,
    categoryViewModelActions: CategoryViewModelActions,
    dialogInterfaceImpl: DialogInterfaceImpl,
    snackBarManagerImpl: SnackBarManagerImpl
) {
    dialogInterfaceImpl.popDialog(
        content = {
            val scope = rememberCoroutineScope()
            val onDismiss: () -> Unit =
                { dialogInterfaceImpl.toggleDialog(element = NewFocusElement.SideOptionMenuRow) }
            CategoryDialog(onDismiss = onDismiss, onConfirm = { text, onError ->
                scope.launch {

                    // A false result returns from the coroutine before anything is added or
                    // closed, so the dialog stays open.
                    if (!validateCategoryName(
                            mediaSourceId = mediaSourceId,
                            subContentType = subContentType,
                            categoryName = text,
                            onError = onError,
                            checkIfCategoryExist = categoryViewModelActions.checkIfCategoryExist
                        )
                    ) return@launch

                    categoryViewModelActions.addFavoriteCategory(
                        mediaSourceId,
                        subContentType,
                        text
                    )
                    onBack()
                    // Confirming moves focus to categoryFocusElement, whereas dismissing and
                    // popDialog's closing focus use SideOptionMenuRow.
                    dialogInterfaceImpl.toggleDialog(categoryViewModelActions.categoryFocusElement)
                    // getString from Compose resources is a suspend call, one reason this step
                    // runs inside scope.launch.
                    snackBarManagerImpl.showSuccess(
                        getString(
                            Res.string.successfully_created,
                            text
                        )
                    )
                }
            })
        },
        focusElementWhenClosing = NewFocusElement.SideOptionMenuRow,
        isDismissible = true
    )
}
