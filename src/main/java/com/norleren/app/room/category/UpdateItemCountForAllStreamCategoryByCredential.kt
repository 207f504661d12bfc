/*
 * Recomputes each category's cached item_count for one media source from the matching
 * stream_contents rows of the given type.
 */
package com.norleren.app.room.category

import androidx.room.Query

interface UpdateItemCountForAllStreamCategoryByCredential {
    /**
     * Every category row of the source is rewritten, and one with no matching stream rows gets 0.
     */
    @Query(
        """
        UPDATE categories
        SET item_count = (
            SELECT COUNT(*)
            FROM stream_contents
            WHERE stream_contents.mediaSourceId = :mediaSourceId
              AND stream_contents.category_id = categories.category_id
              AND stream_contents.type = :contentType
        )
        WHERE categories.mediaSourceId = :mediaSourceId"""
    )
    suspend fun updateItemCountForAllStreamCategoryByCredential(mediaSourceId: Long, contentType: Int)
}
