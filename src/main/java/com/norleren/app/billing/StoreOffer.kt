package com.norleren.app.billing

import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan

/**
 * Une offre de la boutique : son identifiant ([id]), le [plan] Norleren éventuellement
 * associé, ses libellés ([name], [price]) et si elle est déjà possédée ([owned]).
 */
data class StoreOffer(
    val id: String,
    val plan: PurchasePlan?,
    val name: String,
    val price: String,
    val owned: Boolean,
)
