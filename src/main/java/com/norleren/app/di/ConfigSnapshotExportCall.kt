package com.norleren.app.di

import com.norleren.app.models.activation.pairing.sync.ConfigSnapshotService

/**
 * Référence à [ConfigSnapshotService.export] : exporte un snapshot de
 * configuration pour les sources sélectionnées.
 */
internal class ConfigSnapshotExportCall(
    private val service: ConfigSnapshotService,
) {
    /**
     * A null set exports every source; an empty set is forwarded as is.
     */
    suspend operator fun invoke(selectedMediaSourceIds: Set<Long>?) =
        service.export(selectedMediaSourceIds)
}
