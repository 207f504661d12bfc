package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.ktor.XtreamProviderException
import com.norleren.app.response.seriestream.detail.SerieDetailResponse

/**
 * Récupère les détails d'une série via [XstreamApiInterface.getSeriesInfoFromApi].
 */
class SeriesInfoCall(private val api: XstreamApiInterface) {
    /**
     * Same mapping as VodInfoCall: serverUrl goes to url and serieId to seriesId, with values
     * unchanged.
     */
    suspend operator fun invoke(
        username: String,
        password: String,
        port: String,
        serverUrl: String,
        serieId: Int,
    ): SerieDetailResponse = api.getSeriesInfoFromApi(
        username = username,
        password = password,
        port = port,
        url = serverUrl,
        seriesId = serieId,
    ) ?: throw XtreamProviderException(providerMessage = null)
}
