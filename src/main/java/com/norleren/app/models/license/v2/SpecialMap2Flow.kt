/*
 * Maps the source LicenseStore flow to deviceIds via SpecialMap2Collector, so collectors see null
 * wherever a deviceId is blank.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMap2Flow(
    private val flow: Flow<LicenseStore>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(SpecialMap2Collector(collector))
    }
}
