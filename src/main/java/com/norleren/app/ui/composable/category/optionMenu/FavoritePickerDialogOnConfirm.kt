/*
 * Runs when the favorite picker dialog is confirmed, adding grid items to the selected category.
 * Being suspend, it must be called from a coroutine.
 */
package com.norleren.app.ui.composable.category.optionMenu

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.usecase.addItemsToFavoriteBatch
import com.norleren.app.usecase.insertFavoriteItem

/**
 * Without a batch callback only [item] is added; otherwise all [items] are added as a batch
 * and the callbacks run afterwards.
 */
internal suspend fun favoritePickerDialogOnConfirm(
    onBatchDone: (() -> Unit)?,
    categoryViewModelActions: CategoryViewModelActions,
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    selectedOption: MyCategory,
    item: MyGenericDataItemGrid,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    snackBarManagerImpl: SnackBarManagerImpl,
    items: List<MyGenericDataItemGrid>
) {
    // On this path onDismiss and onBack are passed on, so closing the dialog is left to
    // insertFavoriteItem, and items is not used.
    if (onBatchDone == null) {
        insertFavoriteItem(
            categoryViewModelActions,
            abstractPlayableItemViewModel,
            selectedOption,
            item,
            onDismiss,
            onBack,
            snackBarManagerImpl
        )
    } else {
        // items is passed as given; an empty list still reaches this call and the callbacks below.
        addItemsToFavoriteBatch(
            categoryViewModelActions = categoryViewModelActions,
            abstractPlayableItemViewModel = abstractPlayableItemViewModel,
            myCategory = selectedOption,
            items = items,
            snackBarManagerImpl = snackBarManagerImpl
        )
        // Runs only after the suspending batch call returns, in the order batch callback, dismiss,
        // back; if the batch add throws, none of them runs.
        onBatchDone()
        onDismiss()
        onBack()
    }
}
