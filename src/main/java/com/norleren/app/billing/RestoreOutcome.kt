package com.norleren.app.billing

/** Résultat normalisé d'une restauration. */
sealed interface RestoreOutcome {
    /** Restauration réussie, avec l'[rcUserId]. */
    data class Found(val rcUserId: String) : RestoreOutcome
    /** Aucun achat à restaurer pour ce compte. */
    data object NothingFound : RestoreOutcome
    /** Service de billing indisponible / erreur. */
    data object Unavailable : RestoreOutcome
}
