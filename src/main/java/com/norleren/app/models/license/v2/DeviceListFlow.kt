/*
 * Turns a LicenseStore flow into a device-list flow; each collect runs upstream through a fresh
 * DevicesCollector.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceListFlow(private val upstream: Flow<LicenseStore>) : Flow<List<LicenseDeviceDto>> {
    override suspend fun collect(collector: FlowCollector<List<LicenseDeviceDto>>) {
        upstream.collect(DevicesCollector(collector))
    }
}
