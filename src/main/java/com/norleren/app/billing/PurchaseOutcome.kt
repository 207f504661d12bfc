package com.norleren.app.billing

/** Résultat normalisé d'un achat. */
sealed interface PurchaseOutcome {
    /** Achat réussi, avec l'[rcUserId]. */
    data class Purchased(val rcUserId: String) : PurchaseOutcome
    /**
     * Cancelled, Failed and RefusedByStore carry no data. Only Purchased holds an id.
     */
    data object Cancelled : PurchaseOutcome
    data object Failed : PurchaseOutcome
    /** Achat refusé par la **boutique**, distingué de [Failed]. */
    data object RefusedByStore : PurchaseOutcome
}
