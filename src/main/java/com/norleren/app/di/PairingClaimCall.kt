package com.norleren.app.di

import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.request.PairingClaimRequest
import com.norleren.app.models.license.cloudflare.response.WsMessage

/** Référence à [ApiCloudflare.pairingClaim] ; le `callback` reçoit chaque message du WebSocket. */
internal class PairingClaimCall(
    private val api: ApiCloudflare,
) {
    /**
     * Returns nothing itself; every message arrives only through callback, so callers must act
     * inside it.
     */
    suspend operator fun invoke(
        request: PairingClaimRequest,
        callback: suspend (WsMessage) -> Unit,
    ) {
        api.pairingClaim(req = request, onEvent = callback)
    }
}
