/*
 * Wraps a downstream device-list collector so it can collect LicenseStore values, passing on only
 * their devices.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

class DevicesCollector(private val collector: FlowCollector<List<LicenseDeviceDto>>) :
    FlowCollector<LicenseStore> {
    override suspend fun emit(value: LicenseStore) {
        collector.emit(value.devices)
    }
}
