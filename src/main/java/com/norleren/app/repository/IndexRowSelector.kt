package com.norleren.app.repository

import com.norleren.app.room.category.CategoryEntityWithIndex

/**
 * Hands IndexedEntityPagingSource each row's indexRow as its index.
 */
internal object IndexRowSelector : (CategoryEntityWithIndex) -> Int {
    override fun invoke(value: CategoryEntityWithIndex): Int {
        return value.indexRow
    }
}
