/*
 * Deletes a favorite category's items, then its category row, then refreshes the list.
 */
package com.norleren.app.models.category

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.generic.ItemGridRepositoryInterface

internal suspend fun CategoryViewModel.removeFavoriteCategoryWork(myCategory: MyCategory) {
    // EPG categories hold channels, so a CHOICE_EPG category clears CHOICE_CHANNEL items. Its row
    // is still removed under CHOICE_EPG.
    val itemsType =
        if (myCategory.subContentType == ContentType.CHOICE_EPG) ContentType.CHOICE_CHANNEL else myCategory.subContentType
    val igri: ItemGridRepositoryInterface = CategoryViewModel.gridRepositoryFor(itemsType)
    igri.deleteItemsByCategory(
        myCategory.mediaSourceId,
        myCategory.categoryId
    )
    categoryRepository.removeCategoryById(
        myCategory.mediaSourceId, myCategory.subContentType, myCategory.categoryId
    )
    refresh()
}
