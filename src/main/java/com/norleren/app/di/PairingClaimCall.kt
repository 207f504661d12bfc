package com.norleren.app.di

import com.norleren.app.models.activation.pairing.sync.ConfigEnvelope
import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.request.PairingClaimRequest

/** Référence à [ApiCloudflare.pairingClaim] ; le `callback` reçoit l'enveloppe récupérée. */
private class PairingClaimCall(
    private val api: ApiCloudflare,
) {
    /**
     * Returns nothing itself; the envelope and fresh licence arrive only through callback, so
     * callers must act inside it.
     */
    suspend operator fun invoke(
        request: PairingClaimRequest,
        callback: (envelope: ConfigEnvelope, freshLicence: String) -> Unit,
    ) {
        api.pairingClaim(request = request, callback = callback)
    }
}
