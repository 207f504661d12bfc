package com.norleren.app.billing

import com.norleren.app.models.license.v2.isMacAppStoreBuild

/**
 * Choisit le [BillingGateway] selon la cible :
 *  - macOS **App Store** → StoreKit ([BillingGatewayApple]), le store natif étant chargé via
 *    [MacStoreKitStore] et publié dans [AppleStoreBridge] ;
 *  - sinon → **navigateur externe** ([BillingGatewayDesktop]).
 */
object BillingGatewayFactory {
    @JvmStatic
    fun create(): BillingGateway {
        val loadNativeStore = MacStoreKitStore.Companion::loadOrNull
        return when {
            isMacAppStoreBuild -> {
                // Set before the gateway is built, since store() reads the bridge on every call. A
                // null load leaves purchaseMode at NONE.
                AppleStoreBridge.store = loadNativeStore()
                BillingGatewayApple()
            }
            else -> BillingGatewayDesktop()
        }
    }
}
