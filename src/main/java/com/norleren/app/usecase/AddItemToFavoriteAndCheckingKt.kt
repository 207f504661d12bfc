/*
 * Adds a grid item to a favorite category only when it is not already there, and warns the user
 * otherwise. Presence is checked through the category actions, keyed by media source id, content
 * type, category id and stream id. When the item is absent, the work goes to
 * addItemToFavoriteWithoutCheck, which inserts it and shows the success snackbar, and then the two
 * callbacks run. When the item is present, nothing is inserted, neither callback is called, and
 * only a warning snackbar appears, so the caller's dialog stays open.
 */
package com.norleren.app.usecase

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.models.snackbar.SnackbarKind
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.already_in
import org.jetbrains.compose.resources.getString

suspend fun insertFavoriteItem(
    categoryViewModelActions: CategoryViewModelActions,
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    myCategory: MyCategory,
    myGenericDataItemGrid: MyGenericDataItemGrid,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    snackBarManagerImpl: SnackBarManagerImpl
) {
    // The tag is a fixed string, so every message from this function is logged under the same tag
    // whichever screen calls it.
    val log = Logger.withTag("FavoritePickerDialog")

    // Check if the item is already in the category
    val alreadyPresent = categoryViewModelActions.isFavoritePresentInCategory(
        myGenericDataItemGrid.mediaSourceId,
        myGenericDataItemGrid.contentType,
        myCategory.categoryId,
        myGenericDataItemGrid.streamId
    )

    log.d("alreadyPresent: $alreadyPresent for ${myGenericDataItemGrid.name} in ${myCategory.categoryName} with categoryId: ${myCategory.categoryId}")

    // Only this branch changes data; the else branch has no side effects except the snackbar.
    if (!alreadyPresent) {
        addItemToFavoriteWithoutCheck(
            abstractPlayableItemViewModel,
            categoryViewModelActions,
            myCategory,
            myGenericDataItemGrid,
            snackBarManagerImpl
        )
        // onDismiss runs before onBack, and both run only after the suspending insert, count
        // update and success snackbar call have returned.
        onDismiss()
        onBack()
    } else {
        // The item name and category name are passed in that order as format arguments to the
        // localized already_in resource.
        val msg = getString(
            Res.string.already_in,
            myGenericDataItemGrid.name,
            myCategory.categoryName
        )
        // The leading poster is 46dp tall with a 2:3 aspect ratio, so it is about 30.7dp wide (46
        // × 2 / 3).
        snackBarManagerImpl.show(
            NorlerenSnackbarVisuals(
                kind = SnackbarKind.Warning,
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
}
