package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that transforms values from [LicenseManager.Verdict] to a
 * [LicenseOffer] value. See [OfferFlow].
 */
class OfferCollector(
    private val collector: FlowCollector<LicenseOffer?>,
) : FlowCollector<LicenseManager.Verdict> {
    /**
     * Emits a transformed value to a downstream collector.
     *
     * @param value The verdict whose offer is emitted to the downstream collector.
     */
    override suspend fun emit(value: LicenseManager.Verdict) {
        // Suspends until the downstream collector returns, so a slow consumer slows the upstream;
        // null offers are forwarded.
        collector.emit(value.offer)
    }
}
