package com.norleren.app.models.license.v2

// a Mac App Store package is launched with -Dtivelio.macAppStore=true, which makes the store
// "app_store" and turns off the website payment links; a plain desktop build has no native store.
val isMacAppStoreBuild: Boolean = System.getProperty("norleren.macAppStore") == "true"

/**
 * Only the exact string "true" selects the store; an absent or differently cased value means a
 * plain build.
 */
val nativeStore: String? = if (isMacAppStoreBuild) "app_store" else null
val webPaymentLinksAllowed: Boolean = !isMacAppStoreBuild

val purchaseEmailHintAllowed: Boolean = true
