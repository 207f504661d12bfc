package com.norleren.app.billing

/** One purchasable package offered by the Apple store. */
data class AppleOffer(
    val id: String,
    val packageType: String,
    val name: String,
    val price: String,
    val owned: Boolean,
)
