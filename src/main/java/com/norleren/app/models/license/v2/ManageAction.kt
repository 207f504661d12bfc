package com.norleren.app.models.license.v2

/** Action de gestion de l'abonnement. */
sealed interface ManageAction {
    /** Ouvre [url]. */
    data class OpenUrl(val url: String) : ManageAction
    /** Feuille d'achat, avec `fallbackUrl` en repli. */
    data class StoreSheet(val fallbackUrl: String) : ManageAction
    /** Ouvre le portail Stripe, en QR si `asQr`. */
    data class StripePortal(val asQr: Boolean) : ManageAction
    /** Consigne affichée à l'utilisateur. */
    data class Instructions(val hint: ManageHint) : ManageAction
}
