package com.norleren.app.billing

/**
 * The Apple (StoreKit) side's billing surface, supplied by the platform through [AppleStoreBridge].
 * Results are reported back through callbacks.
 */
interface AppleStore {
    /** True when the store has been configured. */
    fun isConfigured(): Boolean

    /** Configure the store with an API key and the user id. */
    fun configure(apiKey: String, appUserId: String)

    /** Fetch the purchasable packages as [AppleOffer]s. */
    fun offers(onResult: (List<AppleOffer>?) -> Unit)

    /** Purchase one package; the result is reported as two strings. */
    fun purchase(offerId: String, onResult: (String, String?) -> Unit)

    /** Restore the user's purchases; the result has the same shape as [purchase]. */
    fun restore(onResult: (String, String?) -> Unit)

    /** Show the subscription-management sheet and report the result as a string. */
    fun showManageSubscriptions(onResult: (String) -> Unit)
}
