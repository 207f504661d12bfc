package com.norleren.app.models.offlinemedia

/**
 * Removes offline media: everything, or only what belongs to one media source.
 */
interface OfflineMediaPurge {
    /**
     * Removes every offline item, whatever media source it belongs to.
     */
    suspend fun purgeAll()

    /** Purges the offline media of a single media source. */
    suspend fun purgeForMediaSource(mediaSourceId: Long)
}
