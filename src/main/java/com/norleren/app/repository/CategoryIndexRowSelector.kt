package com.norleren.app.repository

import com.norleren.app.room.category.CategoryEntityWithIndex

/**
 * Returns [CategoryEntityWithIndex.indexRow] of the given item
 */
internal object CategoryIndexRowSelector : (CategoryEntityWithIndex) -> Int {
    /**
     * Supplies the index row to IndexedEntityPagingSource.
     */
    override fun invoke(currentIndexedCategory: CategoryEntityWithIndex): Int =
        currentIndexedCategory.indexRow
}
