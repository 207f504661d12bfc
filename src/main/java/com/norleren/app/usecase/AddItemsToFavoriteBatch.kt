/*
 * Adds a list of grid items to a favorites category, skipping items already in it, then refreshes
 * the category's item count once and shows a snackbar reporting how many were added.
 */
package com.norleren.app.usecase

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.favorites_added_count
import ixlatia.composeapp.generated.resources.favorites_none_added
import org.jetbrains.compose.resources.getString

suspend fun addItemsToFavoriteBatch(
    categoryViewModelActions: CategoryViewModelActions,
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    myCategory: MyCategory,
    items: List<MyGenericDataItemGrid>,
    snackBarManagerImpl: SnackBarManagerImpl,
) {
    // An empty list returns before any lookup or message, which also keeps the first() call below
    // from throwing.
    if (items.isEmpty()) return
    var added = 0
    for (item in items) {
        // Each item is checked against this category so that items already there are neither added
        // again nor counted.
        val isPresent = categoryViewModelActions.isFavoritePresentInCategory(
            item.mediaSourceId,
            item.contentType,
            myCategory.categoryId,
            item.streamId,
        )
        if (!isPresent) {
            abstractPlayableItemViewModel.addMyGenericDataItemGridToFavoriteList(
                myCategory,
                item,
            )
            added++
        }
    }
    if (added > 0) {
        // The count refresh runs once per batch, keyed on the first item's source and content
        // type.
        val sample = items.first()
        categoryViewModelActions.updateItemCountForCategory(
            sample.mediaSourceId,
            sample.contentType,
            myCategory.categoryId,
        )
        // If 3 of 5 items were new, the message gets 3 and the category name.
        snackBarManagerImpl.showSuccess(
            getString(
                Res.string.favorites_added_count,
                added,
                myCategory.categoryName
            )
        )
    } else {
        // Reached only when every item was already present.
        snackBarManagerImpl.showInfo(
            getString(
                Res.string.favorites_none_added,
                myCategory.categoryName
            )
        )
    }
}
