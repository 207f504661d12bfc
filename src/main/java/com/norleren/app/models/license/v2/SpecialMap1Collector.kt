/*
 * Forwards each LicenseStore's subKey to the wrapped String? collector, emitting one value per
 * store received.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

class SpecialMap1Collector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<LicenseStore> {
    override suspend fun emit(value: LicenseStore) {
        collector.emit(value.subKey)
    }
}
