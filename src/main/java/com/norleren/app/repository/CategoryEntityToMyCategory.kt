/*
 * Converts one joined category row into a MyCategory by passing the row's indexRow and the content
 * type fixed at construction to toMyCategory. MappingCollector uses it with PagingData.map.
 */
package com.norleren.app.repository

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.category.CategoryEntityWithIndex
import com.norleren.app.room.category.toMyCategory

internal class CategoryEntityToMyCategory(
    private val contentType: ContentType
) : suspend (CategoryEntityWithIndex) -> MyCategory {
    override suspend fun invoke(value: CategoryEntityWithIndex): MyCategory {
        return value.category.toMyCategory(value.indexRow, contentType)
    }
}
