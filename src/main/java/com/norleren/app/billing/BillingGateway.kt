package com.norleren.app.billing

/**
 * The pluggable billing surface. Every member except [purchaseMode] defaults to the
 * free/neutral reply, so an implementation only overrides what its store supports.
 */
interface BillingGateway {
    /**
     * The only member with no default, so every implementation must declare it. Under the
     * defaults, a gateway reports no offers, failed purchases and an unavailable restore instead
     * of throwing.
     */
    val purchaseMode: PurchaseMode

    /** Configure the store with the given user id. */
    suspend fun configure(appUserId: String) {}

    /** The purchasable packages for this user; none by default. */
    suspend fun offers(): List<StoreOffer>? = emptyList()

    /** Buy one offer ([offerId] = a [StoreOffer.id]). */
    suspend fun purchase(offerId: String): PurchaseOutcome = PurchaseOutcome.Failed

    /** Restore the user's purchases from their store. */
    suspend fun restorePurchases(): RestoreOutcome = RestoreOutcome.Unavailable

    /** The store's own id for this user; null when there is none. */
    suspend fun storeUserId(): String? = null

    /** Whether the store is missing on this device. */
    val storeMissingOnDevice: Boolean get() = false

    /** Open the platform subscription-management surface; `false` when it can't be shown. */
    suspend fun showManageSubscriptions(): Boolean = false
}
