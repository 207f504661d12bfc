/*
 * Inserts one chunk of provider writes through the sync repository and adds its size to a shared
 * counter.
 */
package com.norleren.app.repository

import kotlin.jvm.internal.Ref

private suspend fun insertProviderStatsChunk(
    writtenRows: Ref.IntRef,
    itemRepo: ProviderSyncRepository,
    mediaSourceId: Long,
    chunk: List<ProviderWrite>,
): Set<ProviderKey> {
    // The size is counted before the insert, so a throwing insert still raises the total.
    writtenRows.element += chunk.size
    return itemRepo.addProviderItemsChunk(mediaSourceId, chunk)
}
