/*
 * Maps a verdict flow to expiry values, and every collect call collects the source flow again.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the entitlement expiry of each [LicenseManager.Verdict].
 */
class ExpiresAtFlow(
    private val flow: Flow<LicenseManager.Verdict>,
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Each verdict yields exactly one expiry, which may be null, in source order.
        flow.collect(ExpiresAtCollector(collector))
    }
}
