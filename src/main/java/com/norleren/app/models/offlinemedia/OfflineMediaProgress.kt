package com.norleren.app.models.offlinemedia

/**
 * With totalBytes null, no fraction of downloadedBytes can be computed.
 */
data class OfflineMediaProgress(
    val entityId: Long,
    val downloadedBytes: Long,
    val totalBytes: Long?,
    /** Download speed in bytes/second, or null. */
    val bytesPerSecond: Long? = null
)
