package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that transforms values from [LicenseManager.Verdict] to a
 * [LicenseManager.Verdict.entitlementExpiresAt] value. See [ExpiresAtFlow].
 */
class ExpiresAtCollector(
    private val collector: FlowCollector<Long?>,
) : FlowCollector<LicenseManager.Verdict> {
    override suspend fun emit(value: LicenseManager.Verdict) {
        // A null expiry is passed on as null, and repeated equal values are emitted again.
        collector.emit(value.entitlementExpiresAt)
    }
}
