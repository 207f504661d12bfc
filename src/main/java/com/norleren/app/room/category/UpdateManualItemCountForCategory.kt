/*
 * Writes a caller-supplied item_count for one category.
 */
package com.norleren.app.room.category

import androidx.room.Query

interface UpdateManualItemCountForCategory {
    /**
     * Matches at most one row, because of the unique index on these three columns.
     */
    @Query("UPDATE categories SET item_count = :itemCount WHERE mediaSourceId = :mediaSourceId AND category_id = :categoryId AND type = :contentType")
    suspend fun updateManualItemCountForCategory(
        itemCount: Int,
        mediaSourceId: Long,
        categoryId: Long,
        contentType: Int
    )
}
