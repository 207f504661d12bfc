package com.norleren.app.repository

import com.norleren.app.room.category.CategoryEntityWithIndex

/**
 * Hands IndexedEntityPagingSource each row's indexRow as its index; typed Any to match the
 * selector's signature.
 */
internal object IndexRowSelector : (CategoryEntityWithIndex) -> Any {
    override fun invoke(value: CategoryEntityWithIndex): Any {
        return value.indexRow
    }
}
