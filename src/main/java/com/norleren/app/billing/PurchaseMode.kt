package com.norleren.app.billing

/**
 * How this platform sells a licence: not at all, through the platform's store, or on the web
 * checkout opened in the browser or reached from a QR code.
 */
enum class PurchaseMode { NONE, NATIVE_STORE, EXTERNAL_BROWSER, EXTERNAL_QR }
