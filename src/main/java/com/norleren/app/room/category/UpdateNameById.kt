/*
 * Renames one category, matched by category id, source and type.
 */
package com.norleren.app.room.category

import androidx.room.Query

interface UpdateNameById {
    /**
     * The unique index means at most one row changes.
     */
    @Query("UPDATE categories SET name = :categoryName WHERE category_id = :categoryId AND mediaSourceId = :mediaSourceId AND type = :contentType")
    suspend fun updateNameById(
        categoryName: String,
        categoryId: Long,
        mediaSourceId: Long,
        contentType: Int
    )
}
