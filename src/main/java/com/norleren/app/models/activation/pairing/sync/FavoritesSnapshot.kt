/*
 * Serializable map of favorites per provider key, empty by default.
 */
package com.norleren.app.models.activation.pairing.sync

import kotlinx.serialization.Serializable

@Serializable
data class FavoritesSnapshot(
    val byProvider: Map<String, ProviderFavorites> = emptyMap()
)
