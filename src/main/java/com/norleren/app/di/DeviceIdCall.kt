/*
 * Lets callers get the licence manager's device id by invoking this object from a coroutine.
 */
package com.norleren.app.di

import com.norleren.app.models.license.v2.LicenseManager

/**
 * Référence à [LicenseManager.deviceId] (suspend).
 */
internal class DeviceIdCall(
    private val manager: LicenseManager,
) {
    suspend operator fun invoke() = manager.deviceId()
}
