package com.norleren.app.models.license.v2

import com.norleren.app.billing.StoreOffer

/** État du chargement des offres de la boutique. */
sealed interface StoreOffers {
    /** Produits pas encore chargés. */
    data object Loading : StoreOffers

    /** Offres chargées. */
    data class Available(val offers: List<StoreOffer>) : StoreOffers

    /** Achat indisponible. */
    data object Unavailable : StoreOffers

    /** Boutique absente. */
    data object StoreMissing : StoreOffers
}
