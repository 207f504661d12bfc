package com.norleren.app.models.activation.pairing.sync

/**
 * Holder in-memory d'un [ConfigEnvelope] reçu par QR pairing en attente d'apply.
 *
 * Un seul slot, associé à un subKey. Last-write-wins si plusieurs envelopes
 * sont stagées — pas une queue.
 */
class PendingPairingSyncHolder {
    private var envelope: ConfigEnvelope? = null
    private var subKey: String? = null

    fun stage(env: ConfigEnvelope, subKey: String) {
        this.envelope = env
        this.subKey = subKey
    }

    fun peek(): ConfigEnvelope? = envelope

    /**
     * A null subKey never matches, so pending is true only for the subKey staged with the
     * envelope.
     */
    fun hasPending(subKey: String?): Boolean =
        envelope != null && subKey != null && subKey == this.subKey

    fun clear() {
        envelope = null
        subKey = null
    }
}
