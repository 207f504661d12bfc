/*
 * Series detail payload: series info, season and episode lists keyed by string, and an optional
 * title.
 */
package com.norleren.app.data.detail

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.response.seriestream.detail.seasons.Season
import com.norleren.app.response.seriestream.detail.seriesInfo.SeriesInfo
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding tolerates any missing field.
 */
@Serializable
data class SerieDetailData(
    val info: SeriesInfo? = null,
    val seasons: Map<String, List<Season>>? = null,
    val episodes: Map<String, List<MyEpisode>>? = null,
    val title: String? = null
) : GenericDetailData
