/*
 * Asks the repository to update one category's item count for a content type, then refreshes the
 * list.
 */
package com.norleren.app.models.category

import com.norleren.app.models.category.enumdir.ContentType

internal suspend fun CategoryViewModel.updateItemCountForCategoryWork(
    mediaSourceId: Long,
    contentType: ContentType,
    categoryId: Long
) {
    categoryRepository.updateItemCountForCategory(mediaSourceId, contentType, categoryId)
    refresh()
}
