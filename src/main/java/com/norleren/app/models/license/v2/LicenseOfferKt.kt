@file:JvmName("LicenseOfferKt")

package com.norleren.app.models.license.v2

import com.norleren.app.billing.PurchaseMode
import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan

private fun getNativeStore(): String? = nativeStore
private fun getWebPaymentLinksAllowed(): Boolean = webPaymentLinksAllowed

/** Stores whose subscriptions cannot change plan in the app. */
private val NO_IN_APP_PLAN_CHANGE = setOf("stripe", "amazon")

/**
 * The action offered for managing a subscription bought in [store], or null when there is none.
 */
fun manageActionFor(
    store: String?,
    isTv: Boolean,
    nativeStore: String? = getNativeStore(),
    webPaymentLinksAllowed: Boolean = getWebPaymentLinksAllowed(),
): ManageAction? = when (store) {
    null -> null
    "amazon" -> ManageAction.Instructions(ManageHint.AMAZON)
    "stripe" -> if (webPaymentLinksAllowed) {
        ManageAction.StripePortal(isTv)
    } else {
        ManageAction.Instructions(ManageHint.WHERE_SUBSCRIBED)
    }
    "mac_app_store", "app_store" ->
        if (nativeStore != "app_store") {
            ManageAction.Instructions(ManageHint.APP_STORE)
        } else if (isTv) {
            ManageAction.Instructions(ManageHint.APPLE_TV_SETTINGS)
        } else {
            ManageAction.StoreSheet("https://apps.apple.com/account/subscriptions")
        }
    "play_store" ->
        if (nativeStore == "play_store" && !isTv) {
            ManageAction.OpenUrl("https://play.google.com/store/account/subscriptions?package=com.norleren.app")
        } else {
            ManageAction.Instructions(ManageHint.GOOGLE_PLAY)
        }
    else -> null // unknown channel: no action to offer
}

/**
 * Accepts only routes under the Stripe billing portal prefix that contain no whitespace
 * or control characters.
 */
fun isBillingPortalUrl(url: String): Boolean =
    url.startsWith("https://billing.stripe.com/") && url.none { it.isWhitespace() || it.isISOControl() }

/**
 * The sales channel a purchase in this [PurchaseMode] goes through, or null when the mode
 * cannot purchase.
 */
fun PurchaseMode.salesChannel(nativeStore: String? = getNativeStore()): String? =
    when (this) {
        // This is null when getNativeStore() reports no native store.
        PurchaseMode.NATIVE_STORE -> nativeStore
        PurchaseMode.EXTERNAL_BROWSER, PurchaseMode.EXTERNAL_QR -> "stripe"
        PurchaseMode.NONE -> null
    }

/**
 * How a user with no live entitlement can get out.
 *
 * A mode that can restore from the store offers restore and key entry; any other mode offers
 * key entry, plus [LicenseExit.SUBSCRIBE] when it can subscribe.
 */
fun detachedExits(mode: PurchaseMode): List<LicenseExit> = when {
    // Modes that can restore from the store never list SUBSCRIBE, whatever canSubscribe says.
    mode.canRestoreFromStore -> listOf(LicenseExit.RESTORE, LicenseExit.USE_KEY)
    else -> buildList {
        add(LicenseExit.USE_KEY)
        if (mode.canSubscribe) add(LicenseExit.SUBSCRIBE)
    }
}

/**
 * The upgrades a licence holder can still buy through [channel], minus the plans in [owned].
 *
 * A lifetime licence or an unknown channel gets nothing. A subscription from the same store
 * family as [channel] gets annual and lifetime, unless that channel cannot change plans in
 * the app; everything else gets lifetime only.
 */
fun upgradePlans(
    offer: LicenseOffer,
    channel: String?,
    owned: Set<PurchasePlan> = emptySet(),
): Set<PurchasePlan> {
    val offered = when {
        offer.isLifetime -> emptySet()
        channel == null -> emptySet()
        // storeFamily lets a mac_app_store subscription match an app_store channel, so it still
        // gets annual and lifetime.
        offer.isSubscription && storeFamily(offer.store) == storeFamily(channel) &&
            channel !in NO_IN_APP_PLAN_CHANGE ->
            setOf(PurchasePlan.ANNUAL, PurchasePlan.LIFETIME)
        else -> setOf(PurchasePlan.LIFETIME)
    }
    // The result can be empty, for example when a subscriber already owns every offered plan.
    return offered - owned
}

/**
 * The plans offered to a user without a licence, given the plans in [owned], or null when
 * nothing is owned.
 */
fun unlicensedPlans(owned: Set<PurchasePlan>, channel: String?): Set<PurchasePlan>? =
    when {
        // Null means nothing is owned, while an empty set means nothing is left to offer.
        owned.isEmpty() -> null
        // Lifetime owned: nothing left to offer.
        PurchasePlan.LIFETIME in owned -> emptySet()
        // Channels without in-app plan change only offer lifetime.
        channel != null && channel in NO_IN_APP_PLAN_CHANGE -> setOf(PurchasePlan.LIFETIME)
        else -> PurchasePlan.entries.toSet() - owned
    }

/**
 * The store family a `store` string names: `mac_app_store` counts as `app_store`.
 */
private fun storeFamily(store: String?): String? =
    if (store == "mac_app_store") "app_store" else store

/**
 * Formats the offer's amount (in minor units) with its currency symbol, or the upper-case
 * currency code when there is no known symbol.
 *
 * English or unknown languages get the symbol first and a dot decimal; any other language
 * gets a comma decimal and the symbol after a space.
 */
fun formatWebPrice(offer: WebOffer, langCode: String?): String {
    val units = offer.amount / 100L
    // Padding keeps cents two digits wide: an amount of 1205 gives units 12 and cents "05", shown
    // as "€12.05" in English.
    val cents = (offer.amount % 100L).toString().padStart(2, '0')
    val symbol = when (offer.currency.lowercase()) {
        "eur" -> "\u20ac"
        "gbp" -> "\u00a3"
        "usd" -> "\$"
        else -> offer.currency.uppercase()
    }
    // A null code or any "en" prefix such as "en-GB" takes the English layout.
    val nonEnglish = langCode != null && !langCode.lowercase().startsWith("en")
    return if (!nonEnglish) {
        "$symbol$units.$cents"
    } else {
        "$units,$cents $symbol"
    }
}
