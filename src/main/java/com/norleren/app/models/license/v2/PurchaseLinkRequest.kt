package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * Requete de liaison d'un achat : identifiant de l'appareil, [subKey] facultatif de
 * l'identifiant a lier, et identifiant d'achat [rcUserId].
 */
@Serializable
data class PurchaseLinkRequest(
    private val deviceId: String,
    private val subKey: String? = null,
    private val rcUserId: String,
)
