/*
 * Maps a verdict flow to its offers, and every collect call collects the source flow again.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the [LicenseOffer] of each [LicenseManager.Verdict].
 */
class OfferFlow(
    private val flow: Flow<LicenseManager.Verdict>,
) : Flow<LicenseOffer?> {
    override suspend fun collect(collector: FlowCollector<LicenseOffer?>) {
        // OfferCollector forwards each verdict's offer, which may be null, in source order.
        flow.collect(OfferCollector(collector))
    }
}
