/*
 * Inserts an item into a category's favorite list without checking for duplicates, refreshes that
 * category's item count, then shows a success snackbar. insertFavoriteItem calls this only after
 * confirming the item is absent; a direct call can add the same item twice. The insert result, not
 * the input objects, supplies the keys for the count update.
 */
package com.norleren.app.usecase

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.models.snackbar.SnackbarKind
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.added_to
import org.jetbrains.compose.resources.getString

suspend fun addItemToFavoriteWithoutCheck(
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    categoryViewModelActions: CategoryViewModelActions,
    myCategory: MyCategory,
    myGenericDataItemGrid: MyGenericDataItemGrid,
    snackBarManagerImpl: SnackBarManagerImpl,
) {
    // The returned record's mediaSourceId, contentType and categoryId drive the count refresh
    // below.
    val itemInserted = abstractPlayableItemViewModel.addMyGenericDataItemGridToFavoriteList(
        myCategory = myCategory,
        myGenericDataItemGrid = myGenericDataItemGrid
    )

    // This runs after the insert returns, so the recomputed count can include the new item.
    categoryViewModelActions.updateItemCountForCategory(
        itemInserted.mediaSourceId,
        itemInserted.contentType,
        itemInserted.categoryId
    )
    val msg = getString(
        Res.string.added_to,
        myGenericDataItemGrid.name,
        myCategory.categoryName
    )
    // This has the same 46dp, 2:3 poster as the warning in insertFavoriteItem, but uses the
    // Success kind and the added_to message.
    snackBarManagerImpl.show(
        NorlerenSnackbarVisuals(
            kind = SnackbarKind.Success,
            title = msg,
            leading = {
                GenericPoster(
                    item = myGenericDataItemGrid,
                    modifier = Modifier
                        .height(46.dp)
                        .aspectRatio(2f / 3f),
                )
            }
        )
    )
}
