package com.norleren.app.billing

/**
 * How this build sells: through the platform store, in the browser, by a QR code opened on
 * another device, or not at all. Only the platform store can restore purchases.
 */
enum class PurchaseMode(val canSubscribe: Boolean, val canRestoreFromStore: Boolean) {
    NATIVE_STORE(true, true),
    EXTERNAL_BROWSER(true, false),
    EXTERNAL_QR(true, false),
    NONE(false, false),
}
