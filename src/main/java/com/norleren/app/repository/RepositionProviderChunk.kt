/*
 * Hands one chunk of provider repositions to the sync repository in a single call.
 */
package com.norleren.app.repository

private suspend fun repositionProviderChunk(
    itemRepo: ProviderSyncRepository,
    chunk: List<ProviderReposition>,
) {
    itemRepo.repositionProviderItems(chunk)
}
