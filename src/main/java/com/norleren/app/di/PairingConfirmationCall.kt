/*
 * Sends a pairing confirmation request to ApiCloudflare unchanged, callable as a suspend invoke.
 */
package com.norleren.app.di

import com.norleren.app.models.license.cloudflare.ApiCloudflare
import com.norleren.app.models.license.cloudflare.request.PairingConfirmationRequest

/** Référence à [ApiCloudflare.pairingConfirmation]. */
internal class PairingConfirmationCall(
    private val api: ApiCloudflare,
) {
    /**
     * The result type is whatever pairingConfirmation returns.
     */
    suspend operator fun invoke(request: PairingConfirmationRequest) =
        api.pairingConfirmation(request)
}
