/*
 * Renames a category through the repository, then reloads the list with forceRefresh.
 */
package com.norleren.app.models.category

import com.norleren.app.data.category.MyCategory

internal suspend fun CategoryViewModel.renameCategoryWork(
    myCategory: MyCategory,
    newName: String
) {
    categoryRepository.renameCategory(myCategory, newName)
    refresh()
}
