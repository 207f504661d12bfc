package com.norleren.app.repository

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.generic.GenericDataResponse

/**
 * Delta-based persistence for provider sync. Instead of rewriting every row of a media source,
 * only new items are written and items whose order changed are repositioned, while unchanged
 * rows are left untouched.
 */
interface ProviderSyncRepository {
    /**
     * Computes the delta between the incoming provider items and the rows persisted for this source:
     * the rows to write and the order repositions. Rows already present with the same order are
     * reported as unchanged.
     */
    suspend fun diffProviderItems(
        mediaSourceId: Long,
        items: List<GenericDataResponse>,
    ): ProviderDelta

    /**
     * Writes one chunk of provider items for the source. Returns the keys of the written items.
     */
    suspend fun addProviderItemsChunk(
        mediaSourceId: Long,
        items: List<ProviderWrite>,
    ): Set<ProviderKey>

    /** Updates retained rows whose `feed_order` changed. */
    suspend fun repositionProviderItems(chunk: List<ProviderReposition>)

    /**
     * Terminal step for one source and content type. Removes items that were not delivered under
     * their exact `(itemId, categoryId)` pair in [freshKeys].
     */
    suspend fun finalizeProviderSync(
        mediaSourceId: Long,
        contentType: ContentType,
        freshKeys: Set<ProviderKey>,
    )
}
