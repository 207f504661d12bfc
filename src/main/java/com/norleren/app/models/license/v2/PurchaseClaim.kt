package com.norleren.app.models.license.v2

/** Issue d'une réclamation d'achat. */
sealed interface PurchaseClaim {
    /** Achat appliqué, avec l'accès obtenu. */
    data class Applied(val access: Access) : PurchaseClaim
    /** Encore en attente. */
    data object Pending : PurchaseClaim
    /** Réclamation expirée. */
    data object Expired : PurchaseClaim
}
