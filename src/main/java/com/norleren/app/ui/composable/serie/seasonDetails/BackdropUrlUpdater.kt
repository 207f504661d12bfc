package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.runtime.MutableState

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.utils.extension.nullIfBlank

import kotlinx.coroutines.delay

class BackdropUrlUpdater(
    private val episodes: List<MyEpisode>,
    private val cover: String,
    private val backdropUrl: MutableState<String>
) {
    /**
     * An out-of-range focusIndex also falls back to cover.
     */
    suspend fun update(focusIndex: Int) {
        // delay is cancellable, so a call cancelled within these 250 ms never writes backdropUrl.
        delay(250)
        // Falls back to the season cover when the focused episode has no usable cover.
        backdropUrl.value = episodes.getOrNull(focusIndex)?.cover
            .nullIfBlank() ?: cover
    }
}
