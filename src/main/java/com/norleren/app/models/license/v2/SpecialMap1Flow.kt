/*
 * Each collect collects the source LicenseStore flow anew through a fresh SpecialMap1Collector,
 * yielding its subKeys.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMap1Flow(
    private val flow: Flow<LicenseStore>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(SpecialMap1Collector(collector))
    }
}
