package com.norleren.app.di

import com.norleren.app.models.activation.pairing.sync.ConfigEnvelope
import com.norleren.app.models.activation.pairing.sync.ConfigSnapshotService

/**
 * Référence à [ConfigSnapshotService.apply] : applique un snapshot de
 * configuration reçu du partage.
 */
internal class ConfigApplyCall(
    private val service: ConfigSnapshotService,
) {
    /**
     * Block body returns Unit, so any value that apply returns is discarded.
     */
    suspend operator fun invoke(envelope: ConfigEnvelope) {
        service.apply(envelope)
    }
}
