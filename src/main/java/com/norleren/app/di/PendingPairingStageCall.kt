package com.norleren.app.di

import com.norleren.app.models.activation.pairing.sync.ConfigEnvelope
import com.norleren.app.models.activation.pairing.sync.PendingPairingSyncHolder

/**
 * Référence à [PendingPairingSyncHolder.stage] : met en attente une enveloppe
 * de jumelage reçue.
 */
internal class PendingPairingStageCall(
    private val holder: PendingPairingSyncHolder,
) {
    /**
     * Not suspend, so stage runs synchronously on the caller's thread with the envelope and first
     * account name.
     */
    operator fun invoke(envelope: ConfigEnvelope, firstAccountName: String) =
        holder.stage(envelope, firstAccountName)
}
