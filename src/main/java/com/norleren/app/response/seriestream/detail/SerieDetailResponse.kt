/*
 * Holds a series detail payload: info, plus seasons and episodes grouped under string keys.
 */
package com.norleren.app.response.seriestream.detail

import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.seriestream.detail.episodes.Episode
import com.norleren.app.response.seriestream.detail.seasons.Season
import com.norleren.app.response.seriestream.detail.seriesInfo.SeriesInfo

import kotlinx.serialization.Serializable

/**
 * Decoding goes through the hand-written serializer instead of generated code.
 */
@Serializable(with = SerieDetailResponseSerializer::class)
data class SerieDetailResponse(
    val info: SeriesInfo?,
    val seasons: Map<String, List<Season>>?,
    val episodes: Map<String, List<Episode>>?
) : GenericDataResponse()
