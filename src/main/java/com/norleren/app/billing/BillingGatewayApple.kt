/*
 * Adapts the native Apple store published in AppleStoreBridge to BillingGateway, turning its
 * callback-based offer, purchase, restore and subscription-management calls into suspending
 * results. Every operation except configure goes through store(), which returns the bridged store
 * only once it is configured. configure must therefore run first; until then the other calls
 * return an empty list, Failed, Unavailable or false. Status strings from the store become outcome
 * types, and package types become PurchasePlan values through standardPlan.
 */
package com.norleren.app.billing

import co.touchlab.kermit.Logger
import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Facturation **Apple, via StoreKit**.
 *
 * Les appels passent par le store natif exposé par [AppleStoreBridge] ; tant qu'il n'est pas
 * configuré, le gateway ne propose ni offre, ni achat, ni restauration.
 */
internal class BillingGatewayApple(
    private val apiKey: String = "<APPLE_STORE_API_KEY>",
) : BillingGateway {

    override val purchaseMode: PurchaseMode
        get() = if (store() != null) PurchaseMode.NATIVE_STORE else PurchaseMode.NONE

    override suspend fun configure(appUserId: String) {
        // Reads the bridge directly rather than through store(), which filters out unconfigured
        // stores and would block configuration.
        val store = AppleStoreBridge.store ?: return
        // Skipped when the store is already configured, so repeated calls do not reconfigure it.
        if (apiKey.isNotEmpty() && !store.isConfigured()) store.configure(apiKey, appUserId)
    }

    override suspend fun offers(): List<StoreOffer>? {
        // Without a store the result is an empty list; null only comes from the store's own reply.
        val store = store() ?: return emptyList()
        val raw = suspendCancellableCoroutine<List<AppleOffer>?> { cont -> store.offers { cont.resume(it) } }
        // Offers with a package type outside LIFETIME, ANNUAL and MONTHLY keep a null plan.
        return raw?.map { StoreOffer(it.id, it.packageType.standardPlan(), it.name, it.price, it.owned) }
    }

    override suspend fun purchase(offerId: String): PurchaseOutcome {
        val store = store() ?: return PurchaseOutcome.Failed
        val (status, rcUserId) = suspendCancellableCoroutine<Pair<String, String?>> { cont ->
            store.purchase(offerId) { s, uid -> cont.resume(s to uid) }
        }
        return when {
            // A "purchased" status without a user id falls through to Failed.
            status == "purchased" && rcUserId != null -> PurchaseOutcome.Purchased(rcUserId)
            status == "cancelled" -> PurchaseOutcome.Cancelled
            else -> {
                log.e { "achat refusé par le store (offre=$offerId, issue=$status)" }
                PurchaseOutcome.Failed
            }
        }
    }

    override suspend fun restorePurchases(): RestoreOutcome {
        val store = store() ?: return RestoreOutcome.Unavailable
        val (status, rcUserId) = suspendCancellableCoroutine<Pair<String, String?>> { cont ->
            store.restore { s, uid -> cont.resume(s to uid) }
        }
        return when {
            // Likewise, "found" without a user id becomes Unavailable.
            status == "found" && rcUserId != null -> RestoreOutcome.Found(rcUserId)
            status == "none" -> RestoreOutcome.NothingFound
            // Toute autre issue : le store n'a pas pu répondre — ne pas affirmer « aucun achat ».
            else -> RestoreOutcome.Unavailable
        }
    }

    override suspend fun showManageSubscriptions(): Boolean {
        val store = store() ?: return false
        val result = suspendCancellableCoroutine<String> { cont -> store.showManageSubscriptions { cont.resume(it) } }
        // Any reply other than "shown" counts as false.
        return result == "shown"
    }

    /** Store natif, seulement s'il est déjà configuré. */
    private fun store(): AppleStore? = AppleStoreBridge.store?.takeIf { it.isConfigured() }

    private companion object { private val log = Logger.withTag("BillingGatewayApple") }
}

/**
 * Type de paquet du store → tarif commun. Inconnu → null.
 */
private fun String.standardPlan(): PurchasePlan? = when (this) {
    "LIFETIME" -> PurchasePlan.LIFETIME
    "ANNUAL" -> PurchasePlan.ANNUAL
    "MONTHLY" -> PurchasePlan.MONTHLY
    else -> null
}
