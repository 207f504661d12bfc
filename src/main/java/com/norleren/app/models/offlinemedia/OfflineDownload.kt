package com.norleren.app.models.offlinemedia

import com.norleren.app.room.offlinemedia.OfflineMediaEntity

/**
 * One row of the downloads screen: a movie, a series episode or a recording,
 * each wrapping its [OfflineMediaEntity].
 */
sealed interface OfflineDownload {
    /** A full movie (`vod` row). */
    data class Vod(private val entity: OfflineMediaEntity) : OfflineDownload

    /**
     * One episode of a series. [serieTitle], [season] and [episodeNum] are
     * optional and may be null.
     */
    data class Episode(
        private val entity: OfflineMediaEntity,
        val serieTitle: String?,
        val season: Int?,
        val episodeNum: Int?,
    ) : OfflineDownload

    /**
     * One recording. [startSec] is always present; [stopSec] may be null.
     */
    data class Recording(
        private val entity: OfflineMediaEntity,
        val startSec: Long,
        val stopSec: Long?,
    ) : OfflineDownload
}
