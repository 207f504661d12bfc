/*
 * Describes the VOD detail reply for kotlinx.serialization: the info value passes through
 * InfoJsonTransformer before decoding into Info, movie_data maps to movieData, and either stays
 * null when absent.
 */
package com.norleren.app.response.vodstream.detail

import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.response.vodstream.detail.info.Info
import com.norleren.app.response.vodstream.detail.info.InfoJsonTransformer
import com.norleren.app.response.vodstream.detail.moviedata.MovieData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VodDetailResponse(
    @Serializable(with = InfoJsonTransformer::class) val info: Info? = null,
    @SerialName("movie_data") val movieData: MovieData? = null
) : GenericDataResponse()
