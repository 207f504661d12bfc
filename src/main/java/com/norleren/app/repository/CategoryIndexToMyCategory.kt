/*
 * Converts one indexed category row into a MyCategory, keeping its index row and turning the
 * stored content type id into a ContentType.
 */
package com.norleren.app.repository

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.category.CategoryEntityWithIndex
import com.norleren.app.room.category.toMyCategory

/**
 * Maps output from [SearchCategoriesPagingSourceFactory]
 * to the expected output [MyCategory]
 */
internal class CategoryIndexToMyCategory : suspend (CategoryEntityWithIndex) -> MyCategory {
    override suspend fun invoke(currentIndexedCategory: CategoryEntityWithIndex): MyCategory {
        val category = currentIndexedCategory.category
        val indexRow = currentIndexedCategory.indexRow
        // ContentType.fromId gives null for an id it does not know, and such categories fall back
        // to CHOICE_EMPTY.
        val contentType = ContentType.fromId(currentIndexedCategory.category.contentType) ?: ContentType.CHOICE_EMPTY

        // The index row is passed along so the result keeps its position in the paged list.
        return category.toMyCategory(
            indexRow = indexRow,
            subContentType = contentType
        )
    }
}
