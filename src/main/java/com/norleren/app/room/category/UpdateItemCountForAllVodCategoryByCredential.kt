/*
 * Does the same recount as the stream variant, but counts vod_contents rows by source, category id
 * and type.
 */
package com.norleren.app.room.category

import androidx.room.Query

interface UpdateItemCountForAllVodCategoryByCredential {
    /**
     * For example, a category with four matching vod rows gets 4, and one with none gets 0.
     */
    @Query(
        """
        UPDATE categories
        SET item_count = (
            SELECT COUNT(*)
            FROM vod_contents
            WHERE vod_contents.mediaSourceId = :mediaSourceId
              AND vod_contents.category_id = categories.category_id
              AND vod_contents.type = :contentType
        )
        WHERE categories.mediaSourceId = :mediaSourceId"""
    )
    suspend fun updateItemCountForAllVodCategoryByCredential(mediaSourceId: Long, contentType: Int)
}
