package com.norleren.app.models.detailOtt

import com.norleren.app.data.detail.unified.UnifiedSerieDetail

fun UnifiedDetailState.serieFor(requestedId: Int): UnifiedDetailState.Serie? =
  (this as? UnifiedDetailState.Serie)?.takeIf { it.serieId == requestedId }

/**
 * A null episode map, or one holding only empty lists, counts as unplayable.
 */
fun UnifiedSerieDetail.hasPlayableEpisodes(): Boolean =
  episodes.orEmpty().values.any { it.isNotEmpty() }
