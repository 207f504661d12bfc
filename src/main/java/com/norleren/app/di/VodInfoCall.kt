package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.ktor.XtreamProviderException
import com.norleren.app.response.vodstream.detail.VodDetailResponse

/**
 * Récupère les détails d'un VOD via [XstreamApiInterface.getVodInfoFromApi].
 */
class VodInfoCall(private val api: XstreamApiInterface) {
    /**
     * serverUrl is passed as url and streamId as vodId; every value is forwarded unchanged. A
     * panel that answers nothing usable fails the call with [XtreamProviderException].
     */
    suspend operator fun invoke(
        username: String,
        password: String,
        port: String,
        serverUrl: String,
        streamId: Int,
    ): VodDetailResponse = api.getVodInfoFromApi(
        username = username,
        password = password,
        port = port,
        url = serverUrl,
        vodId = streamId,
    ) ?: throw XtreamProviderException(providerMessage = null)
}
