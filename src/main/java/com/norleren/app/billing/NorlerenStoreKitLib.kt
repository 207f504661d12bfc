package com.norleren.app.billing

import com.sun.jna.Library
import com.sun.jna.Pointer

/** Interface JNA de la dylib StoreKit. */
interface NorlerenStoreKitLib : Library {
    /**
     * Non-null pointers must be released with norleren_sk_free.
     */
    fun norleren_sk_version(): Pointer?
    fun norleren_sk_free(pointer: Pointer)
    /**
     * Any non-zero value means configured.
     */
    fun norleren_sk_is_configured(): Int
    fun norleren_sk_configure(apiKey: String, appUserId: String?)
    fun norleren_sk_offers(): Pointer?
    fun norleren_sk_purchase(offerId: String): Pointer?
    fun norleren_sk_restore(): Pointer?
    fun norleren_sk_manage(): Pointer?
}
