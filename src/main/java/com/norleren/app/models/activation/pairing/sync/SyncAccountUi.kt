package com.norleren.app.models.activation.pairing.sync

import com.norleren.app.models.category.enumdir.ContentType

/** Compte prêt au transfert ; [index] sur [total] comptes. */
data class SyncAccountUi(
    val name: String,
    val contentTypes: List<ContentType>,
    val index: Int,
    val total: Int,
)
