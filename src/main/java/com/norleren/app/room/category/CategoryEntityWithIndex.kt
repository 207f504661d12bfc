/*
 * Category row plus an indexRow column, flattened together by @Embedded.
 */
package com.norleren.app.room.category

import androidx.room.Embedded

data class CategoryEntityWithIndex(
    val indexRow: Int,
    @Embedded val category: CategoryEntity,
)
