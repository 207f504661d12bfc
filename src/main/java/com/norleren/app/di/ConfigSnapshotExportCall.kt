package com.norleren.app.di

import com.norleren.app.models.activation.pairing.sync.ConfigSnapshotService

/**
 * Référence à [ConfigSnapshotService.export] : exporte un snapshot de
 * configuration pour les sources sélectionnées.
 */
private class ConfigSnapshotExportCall(
    private val service: ConfigSnapshotService,
) {
    /**
     * Accepts a set of any element type; an empty set is forwarded as is.
     */
    suspend operator fun invoke(selectedMediaSourceIds: Set<*>) =
        service.export(selectedMediaSourceIds)
}
