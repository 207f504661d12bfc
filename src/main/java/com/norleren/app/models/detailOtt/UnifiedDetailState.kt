package com.norleren.app.models.detailOtt

import com.norleren.app.data.detail.unified.UnifiedSerieDetail
import com.norleren.app.data.detail.unified.UnifiedVodDetail

/**
 * State of the open unified detail: nothing shown, a VOD detail or a series detail.
 */
sealed interface UnifiedDetailState {
    /**
     * No detail is open; only Vod and Serie carry a detail and an enriching flag.
     */
    data object Idle : UnifiedDetailState

    /** A VOD detail; [enriching] tells whether enrichment is still running. */
    data class Vod(val detail: UnifiedVodDetail, val enriching: Boolean) : UnifiedDetailState

    /**
     * A series detail together with its [serieId]; [enriching] tells whether
     * enrichment is still running.
     */
    data class Serie(
        val serieId: Int,
        val detail: UnifiedSerieDetail,
        val enriching: Boolean,
    ) : UnifiedDetailState
}

fun UnifiedDetailState.serieFor(requestedId: Int): UnifiedDetailState.Serie? =
  (this as? UnifiedDetailState.Serie)?.takeIf { it.serieId == requestedId }

/**
 * A null episode map, or one holding only empty lists, counts as unplayable.
 */
fun UnifiedSerieDetail.hasPlayableEpisodes(): Boolean =
  episodes.orEmpty().values.any { it.isNotEmpty() }
