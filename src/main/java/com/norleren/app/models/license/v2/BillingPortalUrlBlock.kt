/*
 * Fetches the billing portal URL for the device ID and stored license key; throws
 * IllegalStateException without a key.
 */
package com.norleren.app.models.license.v2

internal class BillingPortalUrlBlock(private val manager: LicenseManager) {
    suspend operator fun invoke(): String {
        val subKey = manager.snapshot().subKey ?: error("aucune licence sur cet appareil")
        return manager.api.billingPortal(BillingPortalRequest(manager.deviceId(), subKey)).url
    }
}
