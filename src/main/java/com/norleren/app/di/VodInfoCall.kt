package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface

/**
 * Récupère les détails d'un VOD via [XstreamApiInterface.getVodInfoFromApi].
 */
class VodInfoCall(private val api: XstreamApiInterface) {
    /**
     * baseUrl is passed as baseDomaineUrl and vodId as id; every value is forwarded unchanged.
     */
    suspend operator fun invoke(
        baseUrl: String,
        username: String,
        password: String,
        vodId: String,
        mediaSourceId: Int,
    ) = api.getVodInfoFromApi(
        baseDomaineUrl = baseUrl,
        username = username,
        password = password,
        id = vodId,
        mediaSourceId = mediaSourceId,
    )
}
