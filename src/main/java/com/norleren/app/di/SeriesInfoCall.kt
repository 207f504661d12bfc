package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface

/**
 * Récupère les détails d'une série via [XstreamApiInterface.getSeriesInfoFromApi].
 */
class SeriesInfoCall(private val api: XstreamApiInterface) {
    /**
     * Same mapping as VodInfoCall: baseUrl goes to baseDomaineUrl and seriesId to id, with values
     * unchanged.
     */
    suspend operator fun invoke(
        baseUrl: String,
        username: String,
        password: String,
        seriesId: String,
        mediaSourceId: Int,
    ) = api.getSeriesInfoFromApi(
        baseDomaineUrl = baseUrl,
        username = username,
        password = password,
        id = seriesId,
        mediaSourceId = mediaSourceId,
    )
}
