/*
 * Wraps a one-argument callback so that any call passes this fixed device to onActivate, ignoring
 * the Boolean.
 */
package com.norleren.app.ui.composable.license.v2

import com.norleren.app.models.license.v2.LicenseDeviceDto

internal class DeviceActivateClick(
    private val onActivate: (LicenseDeviceDto) -> Unit,
    private val device: LicenseDeviceDto,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onActivate(device)
    }
}
