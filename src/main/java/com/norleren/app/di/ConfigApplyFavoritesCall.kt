package com.norleren.app.di

import com.norleren.app.models.activation.pairing.sync.ConfigEnvelope
import com.norleren.app.models.activation.pairing.sync.ConfigSnapshotService

/**
 * Référence à [ConfigSnapshotService.applyFavorites] : applique les favoris
 * d'un snapshot reçu du partage.
 */
internal class ConfigApplyFavoritesCall(
    private val service: ConfigSnapshotService,
) {
    /**
     * Returns Unit, dropping whatever applyFavorites returns; ConfigApplyCall handles the full
     * snapshot.
     */
    suspend operator fun invoke(envelope: ConfigEnvelope) {
        service.applyFavorites(envelope)
    }
}
