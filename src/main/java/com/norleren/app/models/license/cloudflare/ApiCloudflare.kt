/*
 * Declares the suspend calls that a Cloudflare license transport must supply, so callers need a
 * coroutine to use any of them. Attach, sync and release each return a license verdict. A pairing
 * claim reports through a callback, while a pairing confirmation yields only a Boolean. Purchase
 * sessions have a start call and an attach call, and the attach call reuses the seat attach
 * request type.
 */
package com.norleren.app.models.license.cloudflare

import com.norleren.app.models.license.cloudflare.request.PairingClaimRequest
import com.norleren.app.models.license.cloudflare.request.PairingConfirmationRequest
import com.norleren.app.models.license.cloudflare.response.WsMessage
import com.norleren.app.models.license.v2.AttachRequest
import com.norleren.app.models.license.v2.BillingPortalRequest
import com.norleren.app.models.license.v2.BillingPortalResponse
import com.norleren.app.models.license.v2.LicenseVerdictResponse
import com.norleren.app.models.license.v2.PurchaseLinkRequest
import com.norleren.app.models.license.v2.PurchaseLinkResponse
import com.norleren.app.models.license.v2.PurchaseSessionReply
import com.norleren.app.models.license.v2.PurchaseSessionRequest
import com.norleren.app.models.license.v2.PurchaseSessionResponse
import com.norleren.app.models.license.v2.ReleaseRequest
import com.norleren.app.models.license.v2.SyncRequest
import com.norleren.app.models.license.v2.WebOffersResponse

/**
 * Contrat du transport Cloudflare pour les chemins v2 + pairing.
 */
interface ApiCloudflare {
    suspend fun attach(req: AttachRequest): LicenseVerdictResponse
    suspend fun syncLicense(req: SyncRequest): LicenseVerdictResponse
    suspend fun releaseSeat(req: ReleaseRequest): LicenseVerdictResponse
    /**
     * Returns Unit, so any result reaches the caller only through onEvent, whose handler may
     * itself suspend.
     */
    suspend fun pairingClaim(req: PairingClaimRequest, onEvent: suspend (WsMessage) -> Unit)
    suspend fun pairingConfirmation(req: PairingConfirmationRequest): Boolean

    suspend fun startPurchaseSession(req: PurchaseSessionRequest): PurchaseSessionResponse
    /**
     * Takes the same AttachRequest as attach but answers with a purchase-session reply rather than
     * a verdict.
     */
    suspend fun attachPurchaseSession(req: AttachRequest): PurchaseSessionReply

    // Routes optionnelles : implementation par defaut qui leve ;
    // les impls reelles les surchargent.
    suspend fun billingPortal(req: BillingPortalRequest): BillingPortalResponse =
        throw UnsupportedOperationException("billingPortal")
    /**
     * The only call that takes no request argument.
     */
    suspend fun webOffers(): WebOffersResponse =
        throw UnsupportedOperationException("webOffers")
    suspend fun purchaseLink(req: PurchaseLinkRequest): PurchaseLinkResponse =
        throw UnsupportedOperationException("purchaseLink")
}
