package com.norleren.app.repository

import com.norleren.app.room.category.CategoryEntityWithIndex

/**
 * Returns [CategoryEntityWithIndex.indexRow] of the given item
 */
internal object CategoryIndexRowSelector : (CategoryEntityWithIndex) -> Any? {
    /**
     * Supplies the index row to IndexedEntityPagingSource; the value may be null.
     */
    override fun invoke(currentIndexedCategory: CategoryEntityWithIndex): Any? =
        currentIndexedCategory.indexRow
}
