/*
 * Adapts a three-argument click callback to onActivate by passing on only the device model and
 * ignoring the index and flag.
 */
package com.norleren.app.ui.composable.license.v2

import com.norleren.app.models.license.v2.LicenseDeviceDto

internal class DeviceCardActivateHandler(
    private val onActivate: (LicenseDeviceDto) -> Unit,
) : (Int, LicenseDeviceDto?, Boolean) -> Unit {
    override fun invoke(
        index: Int,
        model: LicenseDeviceDto?,
        allowWrap: Boolean,
    ) {
        // A null model triggers no activation.
        if (model != null) onActivate(model)
    }
}
