package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * Reponse de liaison d'un achat : [linked] indique si la liaison a eu lieu,
 * [holdsSubscription] si un abonnement est detenu (absent si inconnu).
 */
@Serializable
data class PurchaseLinkResponse(
    private val linked: Boolean = false,
    val holdsSubscription: Boolean? = null,
)
