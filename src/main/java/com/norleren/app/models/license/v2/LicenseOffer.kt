package com.norleren.app.models.license.v2

data class LicenseOffer(
    private val kind: String? = null,
    val store: String? = null,
    val cancelSub: String? = null,
) {
    /**
     * A null or other kind is neither lifetime nor subscription, so [storeToManage] then relies on
     * [cancelSub] alone.
     */
    val isLifetime: Boolean get() = kind == "lifetime"
    val isSubscription: Boolean get() = kind == "subscription"

    /**
     * The store to manage the subscription in, or null when there is none.
     *
     * [cancelSub] wins when present; otherwise only a subscription falls back to its [store].
     */
    val storeToManage: String?
        get() = cancelSub ?: store.takeIf { isSubscription }

    companion object
}
