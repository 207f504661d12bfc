package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

class SpecialMap2Collector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<LicenseStore> {
    /**
     * Empty and whitespace-only deviceIds both become null, so collectors never get a blank
     * string.
     */
    override suspend fun emit(value: LicenseStore) {
        // Emite o deviceId, ou null quando está em branco.
        collector.emit(value.deviceId.ifBlank { null })
    }
}
