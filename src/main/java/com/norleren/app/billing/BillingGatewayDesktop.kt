package com.norleren.app.billing

/**
 * Facturation **bureau** : il n'y a **pas de SDK de paiement natif**. L'achat se fait
 * **dans le navigateur** ([PurchaseMode.EXTERNAL_BROWSER]) ; les autres opérations gardent
 * le comportement par défaut de [BillingGateway].
 */
internal class BillingGatewayDesktop : BillingGateway {
    /**
     * Fixed: purchases always go through the external browser.
     */
    override val purchaseMode: PurchaseMode = PurchaseMode.EXTERNAL_BROWSER
}
