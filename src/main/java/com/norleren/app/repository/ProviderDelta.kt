package com.norleren.app.repository

/**
 * Result of diffing an incoming provider snapshot against the items currently persisted for a
 * media source, produced by [ProviderSyncRepository.diffProviderItems]. Partitions the incoming
 * items into rows that must be written ([toWrite]), rows that only need a `feed_order` update
 * ([toReposition]), and rows that already match ([unchangedKeys]). [existingRows] is the count
 * of rows already persisted for the source.
 */
data class ProviderDelta(
    val toWrite: List<ProviderWrite>,
    val toReposition: List<ProviderReposition>,
    val unchangedKeys: Set<ProviderKey>,
    val existingRows: Int,
)
